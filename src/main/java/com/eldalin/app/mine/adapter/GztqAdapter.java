/*
 * Binds ChildListBean items to item_gztq cells: an icon chosen by the has flag, plus name and
 * info.
 */
package com.eldalin.app.mine.adapter;

import android.widget.ImageView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.ChildListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.List;

public class GztqAdapter extends BaseQuickAdapter<ChildListBean, BaseViewHolder> {

    public GztqAdapter(List<ChildListBean> data) {
        super(R.layout.item_gztq, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChildListBean item) {
        ImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);

        // As in DjtqGzAdapter, has "1" loads icon and any other value loads icon2; has is
        // dereferenced directly, so it is expected to be non-null.
        if (item.has.equals("1")) {
            GlideUtil.setImag(getContext(), item.icon, ivIcon);
        } else {
            GlideUtil.setImag(getContext(), item.icon2, ivIcon);
        }

        helper.setText(R.id.tvName, item.name);
        helper.setText(R.id.tvContent, item.info);
    }
}
