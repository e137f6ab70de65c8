/*
 * Binds each topic bean's title into item_ht_hot cells, with no click handling or selection state
 * here.
 */
package com.eldalin.app.square.adapter;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

/**
 * One topic per cell of a hot-topic banner page, shown as "#title".
 */
public class HtHotAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public HtHotAdapter(List<DataListBean> list) {
        super(R.layout.item_ht_hot, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        // A title "Travel" shows as "#Travel"; a null title shows as "#null".
        helper.setText(R.id.tvTitle, "#" + item.title);
    }
}
