/*
 * Binds DataListBean items to item_fans_mine rows: nickname, info or a fixed fallback text,
 * avatar, sex icon, and a follow label taken from state. Only text is set on tvGz; no click
 * handling is wired here.
 */
package com.eldalin.app.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class FansAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public FansAdapter(List<DataListBean> data) {
        super(R.layout.item_fans_mine, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        CircleImageView ivIcon = helper.getView(com.dorrivik.baselibrary.R.id.ivIcon);
        TextView tvNickName = helper.getView(R.id.tvNickName);
        ImageView ivSex = helper.getView(R.id.ivSex);
        TextView tvContent = helper.getView(R.id.tvContent);
        TextView tvGz = helper.getView(R.id.tvGz);

        tvNickName.setText(item.nickName);
        // When info is empty, tvContent shows the layout's placeholder.
        if (StringUtil.isNoEmpty(item.info)) {
            tvContent.setText(item.info);
        } else {
            // The fallback text is set explicitly, so a recycled row never keeps the previous
            // item's info.
            tvContent.setText("这个人很懒，什么都没留下");
        }

        GlideUtil.setImag(getContext(), item.icon, ivIcon);

        // The null check comes first; sex "1" picks ic_sex_nan_mine, and null or any other value
        // falls to ic_sex_nv_mine.
        if (item.sex != null && item.sex.equals("1")) {
            ivSex.setImageResource(R.mipmap.ic_sex_nan_mine);
        } else {
            ivSex.setImageResource(R.mipmap.ic_sex_nv_mine);
        }

        // state "1" shows 已关注 and anything else, null included, shows 关注; both branches write
        // text, so recycled rows stay consistent.
        if (item.state != null && item.state.equals("1")) {
            tvGz.setText("已关注");
        } else {
            tvGz.setText("关注");
        }
    }
}
