/*
 * Binds DataListBean items to item_djtq rows: the icon is loaded through GlideUtil into a circular
 * image, with the title and a level label beside it.
 */
package com.eldalin.app.mine.adapter;

import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class DjtqAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public DjtqAdapter(List<DataListBean> data) {
        super(R.layout.item_djtq, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        CircleImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);
        TextView tvTitle = helper.getView(R.id.tvTitle);
        TextView tvLevel = helper.getView(R.id.tvLevel);

        GlideUtil.setImag(getContext(), item.icon, ivIcon);
        tvTitle.setText(item.title);
        // The level sits between a prefix and a suffix, so level 5 shows as "Lv5解锁".
        tvLevel.setText("Lv" + item.level + "解锁");
    }
}
