/*
 * Shares the item_djtq layout with DjtqAdapter but binds ChildListBean, putting name in tvTitle
 * and info in tvLevel, and picks one of two icons from the has flag.
 */
package com.eldalin.app.mine.adapter;

import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.ChildListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DjtqGzAdapter extends BaseQuickAdapter<ChildListBean, BaseViewHolder> {

    public DjtqGzAdapter(List<ChildListBean> data) {
        super(R.layout.item_djtq, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildListBean item) {
        CircleImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvLevel = helper.getView(R.id.tvLevel);

        // has equal to "1" loads icon and any other value loads icon2; has is dereferenced
        // directly, so each item is expected to carry a non-null value.
        if (item.has.equals("1")) {
            GlideUtil.setImag(getContext(), item.icon, ivIcon);
        } else {
            GlideUtil.setImag(getContext(), item.icon2, ivIcon);
        }

        tvTitle.setText(item.name);
        tvLevel.setText(item.info);
    }
}
