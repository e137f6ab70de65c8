/*
 * Displays whether the isYoung flag is on and offers a button that opens QsnPwsFra. Each resume
 * re-reads user info from the server, stores isYoung in the shared AppConsts field, and relabels
 * the button, the title and two info rows. The click handler reads that same field to choose the
 * next screen's type, and returning from QsnPwsFra refreshes the state shown.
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
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;

import java.util.HashMap;

import okhttp3.Response;

/**
 * 青少年模式
 */
public class QsnmsFra extends TitleFragment {

    @BindView(R.id.tvBtn)
    TextView tvBtn;
    @BindView(R.id.llSjs)
    LinearLayout llSjs;
    @BindView(R.id.llJysd)
    LinearLayout llJysd;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_qsnms, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // With "1", the password screen opens as type 1; otherwise the key is absent and
                // it opens as type 0. Until the first response arrives, this reads whatever
                // AppConsts already held.
                if (AppConsts.isYoung.equals("1")) {
                    bundle.putInt("type", 1);
                }

                ActivitySwitcher.startFragment(getActivity(), QsnPwsFra.class, bundle);
            }
        });
    }

    @Override
    public String getTitleName() {
        return "青少年模式未开启";
    }

    @Override
    public void onResume() {
        // Fetching on resume rather than in onCreateView picks up changes made on the screens
        // opened from here.
        super.onResume();
        userInfo();
    }

    private void userInfo() {
        HashMap<String, Object> parmes = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, parmes, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean mData) {
                AppConsts.isYoung = mData.data.isYoung;
                // "1" hides both info rows and offers to close the mode; any other value shows the
                // rows and offers to open it.
                if (mData.data.isYoung.equals("1")) {
                    llSjs.setVisibility(View.GONE);
                    llJysd.setVisibility(View.GONE);
                    tvBtn.setText("关闭青少年模式");
                    act.titleTv.setText("青少年模式已开启");
                } else {
                    llSjs.setVisibility(View.VISIBLE);
                    llJysd.setVisibility(View.VISIBLE);
                    tvBtn.setText("开启青少年模式");
                    act.titleTv.setText("青少年模式未开启");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }
}
