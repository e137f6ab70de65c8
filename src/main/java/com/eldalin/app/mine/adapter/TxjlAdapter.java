/*
 * Shows one item_txjl row per DataListBean, with its money and createDate as text and a status
 * label chosen from its state code.
 */
package com.eldalin.app.mine.adapter;

import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class TxjlAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder>{
    public TxjlAdapter(List<DataListBean> list) {
        super(R.layout.item_txjl, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        TextView tvState = helper.getView(R.id.tvState);
        TextView tvCreateDate = helper.getView(R.id.tvCreateDate);
        TextView tvMoney = helper.getView(R.id.tvMoney);
        tvMoney.setText(item.money);
        tvCreateDate.setText(item.createDate);
        // State 1 maps to 待审核, 2 to 成功 and 3 to 失败. Switching on a String needs state to be
        // non-null, and any other code sets no label.
        switch (item.state) {
            case "1":
                tvState.setText("待审核");
                break;
            case "2":
                tvState.setText("成功");
                break;
            case "3":
                tvState.setText("失败");
                break;
        }
    }
}
