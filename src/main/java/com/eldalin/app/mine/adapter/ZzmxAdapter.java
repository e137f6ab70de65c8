package com.eldalin.app.mine.adapter;

import android.graphics.Color;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class ZzmxAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public ZzmxAdapter(List<DataListBean> list) {
        super(R.layout.item_mx_qb, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvAmount = helper.getView(R.id.tvZuanshi);
        tvAmount.setText("+" + item.zhenzhu + "珍珠");
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvCreateDate, item.createDate);
        // type "1" gives pink with a plus sign. Any other type, null included, gives cyan with a
        // minus sign. For example, zhenzhu "20" with type "2" shows "-20珍珠".
        if (item.type != null && item.type.equals("1")) {
            tvAmount.setTextColor(Color.parseColor("#FF4F73"));
            tvAmount.setText("+" + item.zhenzhu + "珍珠");
        } else {
            tvAmount.setTextColor(Color.parseColor("#00D5EE"));
            tvAmount.setText("-" + item.zhenzhu + "珍珠");
        }
    }
}
