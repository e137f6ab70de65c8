/*
 * Binds DataListBean items to item_chongzhi rows showing zuanshi and money, with the row
 * background chosen from isSelect; selection lives in the items, so code that toggles isSelect
 * must refresh the adapter.
 */
package com.eldalin.app.mine.adapter;

import android.widget.LinearLayout;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class ChongZhiAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public ChongZhiAdapter(List<DataListBean> data) {
        super(R.layout.item_chongzhi, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        LinearLayout llItem = helper.getView(R.id.llItem);
        // Both branches set a background, so a recycled row never keeps the previous item's
        // selection.
        if (item.isSelect) {
            llItem.setBackgroundResource(R.drawable.bg_selected_cz);
        } else {
            llItem.setBackgroundResource(R.drawable.bg_unselected_cz);
        }
        helper.setText(R.id.tvZuanshi, item.zuanshi);
        // money gets the 元 suffix, so "30" shows as "30元".
        helper.setText(R.id.tvMoney, item.money + "元");
    }
}
