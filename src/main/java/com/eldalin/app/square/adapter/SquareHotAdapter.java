package com.eldalin.app.square.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.AppUtil;
import com.dorrivik.baselibrary.utils.GlideUtil;

import java.util.List;

/**
 * One post per cell of the two-column hot grid: cover, text, author and like count. Callers
 * register llZan and ivUserIcon as child click views.
 */
public class SquareHotAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public SquareHotAdapter(List<DataListBean> list) {
        super(R.layout.item_square_hot, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        View flImage = helper.getView(R.id.flImage);
        ImageView ivImg = helper.getView(R.id.ivImg);
        ImageView ivVideo = helper.getView(R.id.ivVideo);
        TextView tvContent = helper.getView(R.id.tvContent);
        ImageView ivUserIcon = helper.getView(R.id.ivUserIcon);
        TextView tvNickName = helper.getView(R.id.tvNickName);
        ImageView ivZan = helper.getView(R.id.ivZan);
        TextView tvZanCount = helper.getView(R.id.tvZanCount);

        // The cover is as tall as its column is wide times scale. The column width follows the
        // callers' grid: two columns with three 10dp gaps.
        int columnWidth = (AppUtil.getScreenWidth(getContext()) - AppUtil.dip2px(getContext(), 30)) / 2;
        ViewGroup.LayoutParams params = flImage.getLayoutParams();
        params.height = (int) (columnWidth * item.scale);
        flImage.setLayoutParams(params);

        SquareAdapter.bindCover(item, flImage, ivImg, ivVideo);
        tvContent.setText(item.title);
        GlideUtil.setImag(getContext(), item.userIcon, ivUserIcon);
        tvNickName.setText(item.userName);
        SquareAdapter.bindLike(item, ivZan, tvZanCount);
    }
}
