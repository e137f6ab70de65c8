/*
 * Fills each item_zans_mine row with userName and createDate. userIcon is loaded into the circular
 * avatar and dyImg into the side image, both through GlideUtil.setImag with the adapter's context.
 */
package com.eldalin.app.mine.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.GlideUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class ZansAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder>{

    public ZansAdapter(List<DataListBean> list) {
        super(R.layout.item_zans_mine, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        CircleImageView civUserIcon = helper.getView(R.id.civUserIcon);
        TextView tvUserName = helper.getView(R.id.tvUserName);
        TextView tvCreateDate = helper.getView(R.id.tvCreateDate);
        ImageView ivDyImg = helper.getView(R.id.ivDyImg);

        tvUserName.setText(item.userName);
        tvCreateDate.setText(item.createDate);
        // The same helper takes the CircleImageView because CircleImageView extends ImageView.
        GlideUtil.setImag(getContext(), item.userIcon, civUserIcon);
        GlideUtil.setImag(getContext(), item.dyImg, ivDyImg);
    }
}
