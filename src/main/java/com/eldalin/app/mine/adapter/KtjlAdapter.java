/*
 * Binds DataListBean items to item_ktjl rows: title, createDate and a status label.
 */
package com.eldalin.app.mine.adapter;

import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class KtjlAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public KtjlAdapter(List<DataListBean> data) {
        super(R.layout.item_ktjl, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvState = helper.getView(R.id.tvState);

        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvCreateDate, item.createDate);

        // Only state "2" shows 失败; null, "1" or any other value shows 成功.
        if (item.state != null && item.state.equals("2")) {
            tvState.setText("失败");
        } else {
            tvState.setText("成功");
        }
    }
}
