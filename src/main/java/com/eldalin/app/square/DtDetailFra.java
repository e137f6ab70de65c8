/*
 * Shows the detail screen for one post. It reads the post id from the fragment arguments and asks
 * the server for the detail through dyInfo. It then fills the author header, the counters and the
 * like icon, and shows either an image carousel or a looping video. detailBean is set when the
 * detail loads and is shared by the like toggle and the avatar tap, so both do nothing until that
 * response arrives. Video playback is paused in onPause and released in onDestroyView.
 */
package com.eldalin.app.square;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.eldalin.app.R;
import com.eldalin.app.dialog.SquareShareDialogFra;
import com.eldalin.app.mine.UserInfoFra;
import com.eldalin.app.utils.JumpUtils;
import com.dorrivik.baselibrary.bean.DataBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.ListUtil;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.view.JzvdStdTikTok;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Response;

public class DtDetailFra extends TitleFragment implements View.OnClickListener {

    /**
     * Post id taken from the "id" argument and sent as dyId by both the detail request and the
     * like request.
     */
    private String dyId;
    @BindView(R.id.jzvdPlayer)
    JzvdStdTikTok jzvdPlayer;
    @BindView(R.id.banner)
    BGABanner banner;
    /**
     * Binds each carousel page. The model is one entry of data.imgs handed over by setData, so
     * each entry is cast to String and loaded as an image URL.
     */
    private BGABanner.Adapter bannerAdapter = new BGABanner.Adapter() {
        @Override
        public void fillBannerItem(BGABanner banner, View itemView, Object model, int position) {
            GlideUtil.setImag(getContext(), (String) model, (ImageView) itemView);
        }
    };
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.ivTxk)
    ImageView ivTxk;
    @BindView(R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(R.id.tvLiving)
    TextView tvLiving;
    @BindView(R.id.flHead)
    FrameLayout flHead;
    @BindView(R.id.ivZan)
    ImageView ivZan;
    @BindView(R.id.tvZanCount)
    TextView tvZanCount;
    @BindView(R.id.llZan)
    LinearLayout llZan;
    @BindView(R.id.tvSeeCount)
    TextView tvSeeCount;
    @BindView(R.id.tvShare)
    TextView tvShare;
    @BindView(R.id.tvNickname)
    TextView tvNickname;
    @BindView(R.id.tvContent)
    ExpandableTextView tvContent;
    /**
     * Last loaded post detail, or null until dyInfo succeeds. dyLike changes its isDz and dzCount
     * in place, so the next tap sends the opposite type.
     */
    private DataBean detailBean;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_dt_detail, container, false);
        // Views are bound before initView runs because initView reads them; the base class keeps
        // unbinder for later unbinding.
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        act.hindNaviBar();
        // Needs an "id" argument, which HotFra fills with the tapped post's id; with no arguments
        // at all this call throws.
        dyId = getArguments().getString("id");
        ivBack.setOnClickListener(this);
        llZan.setOnClickListener(this);
        ivIcon.setOnClickListener(this);
        tvShare.setOnClickListener(this);
        // Listeners are attached before the response arrives, so like and avatar taps made during
        // loading return early on a null detailBean.
        dyInfo();
    }

    private void dyInfo() {
        Map<String, Object> map = new HashMap<>();
        map.put("dyId", dyId);
        mOkHttpHelper.post_json(mContext, Url.dyInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                detailBean = resultBean.data;
                tvNickname.setText(resultBean.data.userName);
                tvContent.setText(resultBean.data.title);
                GlideUtil.setImag(mContext, resultBean.data.userIcon, ivIcon);
                if (StringUtil.isNoEmpty(resultBean.data.txk)) {
                    GlideUtil.setImag(mContext, resultBean.data.txk, ivTxk);
                }
                // A count of "0" is never written, so the view keeps its layout text instead of
                // showing a zero; the same holds for the view and share counts below.
                if (!resultBean.data.dzCount.equals("0")) {
                    tvZanCount.setText(resultBean.data.dzCount);
                }
                if (!resultBean.data.seeCount.equals("0")) {
                    tvSeeCount.setText(resultBean.data.seeCount);
                }
                if (!resultBean.data.fxCount.equals("0")) {
                    tvShare.setText(resultBean.data.fxCount);
                }
                // Only isDz equal to "1" shows the liked icon; null or any other value shows the
                // unliked one.
                if (resultBean.data.isDz != null && resultBean.data.isDz.equals("1")) {
                    ivZan.setImageResource(R.mipmap.ic_zans_detail);
                } else {
                    ivZan.setImageResource(R.mipmap.ic_zan_detail);
                }
                // The badge needs both isLive "1" and isNm "0". INVISIBLE keeps its layout space
                // so the header does not shift.
                if (resultBean.data.isLive.equals("1") && resultBean.data.isNm.equals("0")) {
                    tvLiving.setVisibility(View.VISIBLE);
                } else {
                    tvLiving.setVisibility(View.INVISIBLE);
                }
                // Type "1" picks the image carousel and any other type plays data.video. An empty
                // imgs list leaves the banner visible with no data set.
                if (resultBean.data.type.equals("1")) {
                    jzvdPlayer.setVisibility(View.GONE);
                    banner.setVisibility(View.VISIBLE);
                    if (ListUtil.isNoEmpty(resultBean.data.imgs)) {
                        banner.setData(resultBean.data.imgs,
                                null);
                        banner.setAdapter(bannerAdapter);
                    }
                } else {
                    jzvdPlayer.setVisibility(View.VISIBLE);
                    banner.setVisibility(View.GONE);
                    // A single quality label maps to the one video URL. looping makes the clip
                    // restart when it ends.
                    LinkedHashMap map = new LinkedHashMap();
                    map.put("高清", resultBean.data.video);
                    JZDataSource jzDataSource = new JZDataSource(map, "");
                    jzDataSource.looping = true;
                    // The poster is loaded from the video URL with Url.VideoEnd appended, then
                    // scaled to fit inside the player.
                    GlideUtil.setImag(mContext, resultBean.data.video + Url.VideoEnd, jzvdPlayer.posterImageView);
                    jzvdPlayer.setUp(jzDataSource, Jzvd.SCREEN_NORMAL);
                    jzvdPlayer.posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    jzvdPlayer.startVideo();
                }
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    private void dyLike() {
        if (detailBean == null) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("dyId", dyId);
        // Type "2" is sent when the cached detail says liked and "1" otherwise; the choice uses
        // the local flag, not a fresh server state.
        if (detailBean.isDz != null && detailBean.isDz.equals("1")) {
            map.put("type", "2");
        } else {
            map.put("type", "1");
        }
        mOkHttpHelper.post_json(mContext, Url.dyLike, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // The new count is worked out locally. For example, dzCount "1" with isDz "1"
                // gives 0, and the placeholder label is shown. Starting from "4" with isDz not
                // liked gives 5, and then the server's returned dzCount is displayed.
                int count = Integer.parseInt(detailBean.dzCount);
                if (detailBean.isDz != null && detailBean.isDz.equals("1")) {
                    detailBean.isDz = "0";
                    count--;
                    ivZan.setImageResource(R.mipmap.ic_zan_detail);

                } else {
                    detailBean.isDz = "1";
                    ivZan.setImageResource(R.mipmap.ic_zans_detail);
                    count++;
                }
                detailBean.dzCount = count + "";

                if (count > 0) {
                    tvZanCount.setText(resultBean.data.dzCount);
                } else {
                    tvZanCount.setText("点赞");
                }

            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
            }
        });
    }

    @Override
    public String getTitleName() {
        return "动态详情";
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the library's current player when the screen leaves the foreground.
        Jzvd.goOnPlayOnPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases every player so playback does not continue after the view is gone.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivBack:
                act.finishSelf();
                break;
            case R.id.tvShare:
                SquareShareDialogFra shareDialogFra = new SquareShareDialogFra();
                // Opens the share dialog as a child fragment; no post data is passed to it.
                shareDialogFra.show(getChildFragmentManager(), "");
                break;
            case R.id.llZan:
                dyLike();
                break;
            case R.id.ivIcon:
                // The avatar is ignored until the detail loads, and also when isNm is "1". When
                // isLive is "1" it opens the live room for roomId; otherwise it opens the user
                // profile with userId as "id".
                if (detailBean == null) {
                    return;
                }
                if (detailBean.isNm != null && detailBean.isNm.equals("1")) {
                    return;
                }
                if (detailBean.isLive != null && detailBean.isLive.equals("1")) {
                    JumpUtils.Companion.startLiveRoomActivity(mContext, detailBean.roomId, "");
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("id", detailBean.userId);
                    ActivitySwitcher.startFragment(getActivity(), UserInfoFra.class, bundle);
                }
                break;
        }
    }
}
