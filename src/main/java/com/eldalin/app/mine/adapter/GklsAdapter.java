/*
 * Binds DataListBean items to item_gkls rows: category name, nickname with level, count, and two
 * images loaded through GlideUtil, the avatar and a cover.
 */
package com.eldalin.app.mine.adapter;

import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.makeramen.roundedimageview.RoundedImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class GklsAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public GklsAdapter(List<DataListBean> data) {
        super(R.layout.item_gkls, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        RoundedImageView iv = helper.getView(R.id.ivImg);

        TextView tvCateName = helper.getView(R.id.tvCateName);
        CircleImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);

        TextView nickName = helper.getView(R.id.tvName);
        TextView count = helper.getView(R.id.tvCount);
        tvCateName.setText(item.cateName);
        // No separator is added, so nickName "abc" with zbLevel 3 shows as "abcLv3".
        nickName.setText(item.nickName + "Lv" + item.zbLevel);
        count.setText(item.count);

        GlideUtil.setImag(getContext(), item.icon, ivIcon);
        // img goes into the rounded cover view and icon into the circular avatar view.
        GlideUtil.setImag(getContext(), item.img, iv);
    }
}
