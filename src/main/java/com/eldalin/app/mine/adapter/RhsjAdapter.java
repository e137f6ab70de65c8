/*
 * Fills each item_rhsj row with a DataListBean's title and content as plain text, with no
 * selection or other state, whenever BaseQuickAdapter binds a row.
 */
package com.eldalin.app.mine.adapter;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;

import java.util.List;

public class RhsjAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder>{

    public RhsjAdapter(List<DataListBean> list) {
        super(R.layout.item_rhsj, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        helper.setText(R.id.tvTitle, item.title);
        helper.setText(R.id.tvContent, item.content);
    }
}
