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
 * One topic per row of the topic picker, shown as "#title"; an item whose isSelect is true is
 * drawn in the accent colour.
 */
public class HtSelectAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public HtSelectAdapter(List<DataListBean> list) {
        super(R.layout.item_ht_select, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvTitle = helper.getView(R.id.tvTitle);
        tvTitle.setText("#" + item.title);
        // Both branches set colour and style so a recycled row never keeps the selected look.
        tvTitle.setTextColor(Color.parseColor(item.isSelect ? "#FF446B" : "#333333"));
        tvTitle.setTypeface(item.isSelect ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
    }
}
