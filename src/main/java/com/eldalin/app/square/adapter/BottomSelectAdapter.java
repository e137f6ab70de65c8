package com.eldalin.app.square.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

/**
 * One option per row of the bottom single-choice sheet, showing its name; the option whose isSelect
 * is true is drawn in the accent colour.
 */
public class BottomSelectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public BottomSelectAdapter(List<DataListBean> list) {
        super(R.layout.item_select_bottom, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvName = helper.getView(R.id.tvName);
        tvName.setText(item.name);
        // Both branches set colour and style so a recycled row never keeps the selected look.
        tvName.setTextColor(Color.parseColor(item.isSelect ? "#FF446B" : "#333333"));
        tvName.setTypeface(item.isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
