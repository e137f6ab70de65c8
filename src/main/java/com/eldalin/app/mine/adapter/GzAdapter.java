/*
 * Binds DataListBean items to item_gz_mine rows with nickname, info or a fixed fallback text,
 * avatar and sex icon. Unlike FansAdapter it tests sex for "2" and defaults to the other icon, and
 * it writes no follow label.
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

public class GzAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {
    public GzAdapter(List<DataListBean> data) {
        super(R.layout.item_gz_mine, data);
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
            // Writing the fallback explicitly stops a recycled row from showing the previous
            // item's info.
            tvContent.setText("这个人很懒，什么都没留下");
        }

        GlideUtil.setImag(getContext(), item.icon, ivIcon);

        // Only sex "2" gives ic_sex_nv_item; null, "1" or any other value gives ic_sex_nan_item,
        // the reverse default of FansAdapter.
        if (item.sex != null && item.sex.equals("2")) {
            ivSex.setImageResource(R.mipmap.ic_sex_nv_item);
        } else {
            ivSex.setImageResource(R.mipmap.ic_sex_nan_item);
        }


    }
}
