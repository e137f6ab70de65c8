/*
 * Settings screen: it inflates its layout, binds views through ButterKnife, and sends taps on each
 * row through one shared onClick switch, either to another screen or to logout. Each time it
 * resumes, it shows the stored phone number in masked form and posts a user-info request whose
 * success callback writes two values back into the static AppConsts fields. Those fields connect
 * the calls: onResume reads AppConsts.phone for display, and onClick reads AppConsts.isSm to
 * choose between a jump and a toast, so both see what the last successful request stored.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.utils.AppUtil;
import com.eldalin.app.utils.JumpUtils;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.BaseCallback;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;

import okhttp3.Request;
import okhttp3.Response;

/**
 * The ButterKnife fields below are filled by SetFra_ViewBinding when onCreateView binds and are
 * set back to null when the unbinder is released, so they can be used only between those two
 * points.
 */
public class SetFra extends TitleFragment implements View.OnClickListener {
    @BindView(R.id.llYjfk)
    LinearLayout  llYjfk;
    @BindView(R.id.llYhxy)
    LinearLayout  llYhxy;
    @BindView(R.id.tvLogout)
    TextView      tvLogout;
    @BindView(R.id.tvPhone)
    TextView      tvPhone;
    @BindView(R.id.llDlmm)
    LinearLayout  llDlmm;
    @BindView(R.id.llSmrz)
    LinearLayout  llSmrz;
    @BindView(R.id.llYszc)
    LinearLayout  llYszc;
    @BindView(R.id.llGywm)
    LinearLayout  llGywm;
    @BindView(R.id.llZxzh)
    LinearLayout  llZxzh;
    @BindView(R.id.llChangePhone)
    LinearLayout llChangePhone;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fra_set, container, false);
        // Binding must come before initView, because initView sets listeners on these fields and
        // they stay null until ButterKnife fills them.
        unbinder = ButterKnife.bind(this, rootView);//绑定framgent

        initView();

        return rootView;
    }


    /**
     * Every clickable row shares this fragment as its listener. A new row needs a listener here
     * and a matching case in onClick, or its taps fall to the default branch and do nothing.
     */
    private void initView() {
        llYjfk.setOnClickListener(this);
        tvLogout.setOnClickListener(this);
        llChangePhone.setOnClickListener(this);
        llDlmm.setOnClickListener(this);
        llSmrz.setOnClickListener(this);
        llYhxy.setOnClickListener(this);
        llYszc.setOnClickListener(this);
        llGywm.setOnClickListener(this);
        llZxzh.setOnClickListener(this);
    }



    @Override
    public void onResume() {
        super.onResume();
        // The text comes from the value already in AppConsts before the request below runs, so a
        // number changed on the server shows only on a later resume.
        tvPhone.setText(PhoneNumUtils.hindMiddle(AppConsts.phone));
        userInfo();
    }

    /**
     * The request posts an empty JSON body. Only onSuccess acts; failures, errors and raw
     * responses are ignored, which leaves AppConsts as it was.
     */
    private void userInfo() {
        HashMap<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new BaseCallback<ResultBean>() {

            @Override
            public void onBeforeRequest(Request request) {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onResponse(Response response) {

            }

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // These writes go to static state that other code reads, not to the views, so
                // nothing on screen changes here.
                AppConsts.isSm = resultBean.data.isSm;
                AppConsts.phone = resultBean.data.phone;
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }

        });

    }

    @Override
    public void onClick(View v) {
        // One bundle is built per click, and only the three cases that open WebFra fill it with a
        // url and a title; the other cases ignore it.
        Bundle mBundle = new Bundle();
        switch (v.getId()) {
            case R.id.llChangePhone:
                ActivitySwitcher.startFragment(act, ChangePhoneFra.class);

                break;

            case R.id.llDlmm:
                ActivitySwitcher.startFragment(act, ChangePswFra.class);

                break;

            case R.id.llGywm:
                //关于我们
                mBundle.putString("url", Url.GYWM);
                mBundle.putString("title", "关于我们");
                ActivitySwitcher.startFragment(act, WebFra.class, mBundle);
                break;

            case R.id.llSmrz:
                // Only the string "0" leads to the step-one activity; any other value shows a
                // toast instead.
                if (AppConsts.isSm.equals("0")) {
                    JumpUtils.Companion.startRealNameStep1Activity(mContext);
                } else {
                    ToastUtil.show("已实名");
                }
                break;

            case R.id.llYhxy:
                //用户协议
                mBundle.putString("url", Url.YHXy);
                mBundle.putString("title", "用户协议");
                ActivitySwitcher.startFragment(act, WebFra.class, mBundle);
                break;

            case R.id.llYjfk:

                ActivitySwitcher.startFragment(act, YjfkFra.class);
                break;

            case R.id.llYszc:
                //隐私政策
                mBundle.putString("url", Url.YSZC);
                mBundle.putString("title", "隐私政策");
                ActivitySwitcher.startFragment(act, WebFra.class, mBundle);

                break;
            case R.id.llZxzh:

                ActivitySwitcher.startFragment(act, ZxzhFra.class);

                break;
            case R.id.tvLogout:
                //退出
                AppUtil.Companion.exit(getContext());

                break;
            default:
                break;
        }
    }


    @Override
    public String getTitleName() {
        return "设置";
    }

}
