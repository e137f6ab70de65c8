package com.eldalin.app.square.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eldalin.app.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;

import java.util.List;

/**
 * One post per row of the following feed: author, time, text, a cover (first picture, or the
 * video's snapshot) and the like count. Callers register ivHead, tvInviteFollow and llDz as child
 * click views.
 */
public class SquareAdapter extends BaseQuickAdapter<DataListBean, BaseViewHolder> {

    public SquareAdapter(List<DataListBean> list) {
        super(R.layout.item_square, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, DataListBean item) {
        ImageView ivHead = helper.getView(R.id.ivHead);
        ImageView ivTxk = helper.getView(R.id.ivTxk);
        ImageView ivLiveing = helper.getView(R.id.ivLiveing);
        TextView tvNickName = helper.getView(R.id.tvNickName);
        TextView tvCreateDate = helper.getView(R.id.tvCreateDate);
        TextView tvContent = helper.getView(R.id.tvContent);
        View flImage = helper.getView(R.id.flImage);
        ImageView ivImg = helper.getView(R.id.ivImg);
        ImageView ivVideo = helper.getView(R.id.ivVideo);
        ImageView ivDz = helper.getView(R.id.ivDz);
        TextView tvDzCount = helper.getView(R.id.tvDzCount);
        TextView tvShare = helper.getView(R.id.tvShare);

        GlideUtil.setImag(getContext(), item.userIcon, ivHead);
        // An empty txk leaves the frame INVISIBLE, so a recycled row drops the previous frame.
        GlideUtil.setImag(getContext(), item.txk, ivTxk);
        tvNickName.setText(item.userName);
        tvCreateDate.setText(item.createDate);
        tvContent.setText(item.title);

        // The live badge is hidden for anonymous posts, whose avatar tap does nothing.
        boolean anonymous = "1".equals(item.isnm);
        ivLiveing.setVisibility("1".equals(item.isLive) && !anonymous ? View.VISIBLE : View.GONE);

        bindCover(item, flImage, ivImg, ivVideo);
        bindLike(item, ivDz, tvDzCount);
        tvShare.setText(isCount(item.fxCount) ? item.fxCount : "分享");
    }

    /**
     * Type "1" shows the first picture; any other type is a video, shown by its snapshot with a
     * play mark. A post with neither hides the cover.
     */
    static void bindCover(DataListBean item, View flImage, ImageView ivImg, ImageView ivVideo) {
        String cover = null;
        boolean video = false;
        if ("1".equals(item.type)) {
            if (ListUtil.isNoEmpty(item.imgs)) {
                cover = item.imgs.get(0);
            }
        } else if (item.video != null && !item.video.isEmpty()) {
            cover = item.video + Url.VideoEnd;
            video = true;
        }
        flImage.setVisibility(cover == null ? View.GONE : View.VISIBLE);
        ivVideo.setVisibility(video ? View.VISIBLE : View.GONE);
        if (cover != null) {
            GlideUtil.setImag(ivImg.getContext(), cover, ivImg);
        }
    }

    /**
     * isDz "1" shows the liked icon. A zero or missing count reads "点赞", as on the detail screen.
     */
    static void bindLike(DataListBean item, ImageView ivZan, TextView tvCount) {
        ivZan.setImageResource("1".equals(item.isDz) ? R.mipmap.ic_zans_item : R.mipmap.ic_zan_item);
        tvCount.setText(isCount(item.dzCount) ? item.dzCount : "点赞");
    }

    private static boolean isCount(String count) {
        return count != null && !count.isEmpty() && !count.equals("0");
    }
}
