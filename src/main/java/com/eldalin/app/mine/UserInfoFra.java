/*
 * Profile screen for the user whose id arrives in the fragment arguments under "id". On creation
 * it inflates and binds the layout, wires the back, follow, following and fans controls, and
 * requests Url.zhuboDetail to fill the views. The text of tvGz doubles as the follow state: flawZb
 * reads it to choose the request type, flips it after success and posts a NormalEvent.GZ on
 * EventBus. The following and fans entries open their lists only when the shown id equals the
 * logged-in user's id.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.MainActivity;
import com.eldalin.app.event.NormalEvent;
import com.eldalin.app.utils.UserLevelBgUtils;
import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.GlideUtil;
import com.dorrivik.baselibrary.utils.StringUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UserInfoFra extends TitleFragment {

    /**
     * This id comes from the baselibrary R imported above; every other view id is qualified with
     * the app's own R.
     */
    @BindView(R.id.ivIcon)
    CircleImageView ivIcon;
    @BindView(com.eldalin.app.R.id.ivBg)
    ImageView ivBg;
    @BindView(com.eldalin.app.R.id.tvNickName)
    TextView tvNickName;
    @BindView(com.eldalin.app.R.id.tvIdNo)
    TextView tvIdNo;
    @BindView(com.eldalin.app.R.id.tvLevel)
    TextView tvLevel;
    @BindView(com.eldalin.app.R.id.tvGz)
    TextView tvGz;
    @BindView(com.eldalin.app.R.id.ivBack)
    ImageView ivBack;
    @BindView(com.eldalin.app.R.id.tvZanCount)
    TextView tvZanCount;
    @BindView(com.eldalin.app.R.id.llZans)
    LinearLayout llZans;
    @BindView(com.eldalin.app.R.id.tvFlowCount)
    TextView tvFlowCount;
    @BindView(com.eldalin.app.R.id.llGz)
    LinearLayout llGz;
    @BindView(com.eldalin.app.R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(com.eldalin.app.R.id.llFs)
    LinearLayout llFs;
    @BindView(com.eldalin.app.R.id.tvInfo)
    TextView tvInfo;
    @BindView(com.eldalin.app.R.id.ivSex)
    ImageView ivSex;
    @BindView(com.eldalin.app.R.id.tvAge)
    TextView tvAge;
    @BindView(com.eldalin.app.R.id.tvPkLevel)
    TextView tvPkLevel;
    @BindView(com.eldalin.app.R.id.llPkDj)
    LinearLayout llPkDj;
    @BindView(com.eldalin.app.R.id.ivTxk)
    ImageView ivTxk;
    @BindView(com.eldalin.app.R.id.ivLevel)
    ImageView ivLevel;
    @BindView(com.eldalin.app.R.id.ivPkLevel)
    ImageView ivPkLevel;

    /**
     * Id of the profile being shown; it is sent with both requests and compared with the logged-in
     * user's id.
     */
    private String userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must happen before initView, because initView sets listeners on the bound views;
        // the returned unbinder is kept in the base-class field.
        rootView = inflater.inflate(com.eldalin.app.R.layout.fragment_userinfo, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "个人资料";
    }

    private void initView() {
        // The fragment must be created with an arguments bundle, because getString is called on
        // getArguments() directly.
        userId = getArguments().getString("id");

        act.hindNaviBar();
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                act.finishSelf();
            }
        });
        tvGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flawZb();
            }
        });
        // With an empty id no request is made, so the views keep the layout's defaults, including
        // tvGz's text.
        if (StringUtil.isNoEmpty(userId)) {
            userDetail();
        }
        llGz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only your own profile opens the following list; on someone else's profile the
                // tap does nothing.
                if (userId.equals(MainActivity.Companion.getLoginUser().getId())) {
                    ActivitySwitcher.startFragment(getActivity(), GzFra.class);
                }
            }
        });
        llFs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (userId.equals(MainActivity.Companion.getLoginUser().getId())) {
                    ActivitySwitcher.startFragment(getActivity(), FansFra.class);
                }
            }
        });
    }

    /**
     * 个人信息
     */
    private void userDetail() {
        // Fetches the profile once; a non-null `data` fills every view in a single pass, while a
        // null `data` leaves the screen as it is.
        Map<String, Object> params = new HashMap<>();
        params.put("userId", userId);
        mOkHttpHelper.post_json(mContext, Url.zhuboDetail, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean bb) {
                        if (bb.data != null) {
                            tvNickName.setText(bb.data.nickName);
                            // Only a non-empty info replaces the layout's text, so a blank bio
                            // keeps the default.
                            if (StringUtil.isNoEmpty(bb.data.info)) {
                                tvInfo.setText(bb.data.info);
                            }
                            tvAge.setText(bb.data.age + "岁");
                            // Exactly "1" selects the first icon; any other value, including null,
                            // selects the second.
                            if (bb.data.sex != null && bb.data.sex.equals("1")) {
                                ivSex.setImageResource(com.eldalin.app.R.mipmap.ic_sex_nan_mine);
                            } else {
                                ivSex.setImageResource(com.eldalin.app.R.mipmap.ic_sex_nv_mine);
                            }
                            GlideUtil.setImag(mContext, bb.data.icon, ivIcon);
                            // The ivTxk image is loaded only when a value is present; otherwise
                            // the view keeps whatever it already shows.
                            if (StringUtil.isNoEmpty(bb.data.txk)) {
                                GlideUtil.setImag(mContext, bb.data.txk, ivTxk);
                            }
                            tvIdNo.setText("ID:" + bb.data.idNo);
                            // Sets the label that flawZb later compares, so a profile with isGz
                            // "1" starts in the followed state.
                            if (bb.data.isGz != null && bb.data.isGz.equals("1")) {
                                tvGz.setText("已关注");
                            } else {
                                tvGz.setText("关注");
                            }
                            tvFlowCount.setText(bb.data.flowCount);
                            tvFansCount.setText(bb.data.fansCount);
                            tvZanCount.setText(bb.data.zanCount);
                            tvLevel.setText(bb.data.cfLevel);
                            tvPkLevel.setText(bb.data.pkLevel);
                            // The level strings shown as text are also mapped through
                            // UserLevelBgUtils to choose the matching badge images.
                            GlideUtil.setImag(getContext(), UserLevelBgUtils.Companion.getCaiFuIcon(bb.data.cfLevel, mContext), ivLevel);
                            GlideUtil.setImag(getContext(), UserLevelBgUtils.Companion.getPkIcon(bb.data.pkLevel, mContext), ivPkLevel);
                        }
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }

    /**
     * 关注/取关
     */
    private void flawZb() {
        Map<String, Object> params = new HashMap<>();
        params.put("zbId", userId);
        // The request type comes from the exact label text: exactly "关注" sends "1", and any other
        // text sends "2", including a layout default left in place when no detail was loaded.
        if(tvGz.getText().toString().equals("关注")){
            params.put("type", "1");
        }else{
            params.put("type", "2");
        }
        mOkHttpHelper.post_json(mContext, Url.flawZb, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean bb) {
                        // The label flips only after success; after an error it is unchanged, so
                        // the next tap sends the same type again.
                        if (tvGz.getText().toString().equals("关注")) {
                            tvGz.setText("已关注");
                        } else {
                            tvGz.setText("关注");
                        }
                        // Broadcasts the change so that EventBus subscribers can refresh their
                        // follow-related data.
                        EventBus.getDefault().post(new NormalEvent(NormalEvent.GZ));
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }
}
