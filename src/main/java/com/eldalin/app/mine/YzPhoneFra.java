/*
 * Account-deletion confirmation screen. initView takes the reasons and description passed in,
 * shows the account phone from AppConsts, and routes both buttons to onClick. The code button
 * calls ChangePhoneFra.getValidateCode. The confirm button runs zhuxiao, which sends phone, code,
 * reasons and description in one request.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.eldalin.app.utils.AppUtil;
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Last step of deleting the account: a code sent to the account's phone, then zhuxiao with the
 * reasons ("type") and description ("info") from ZxzhFra. On success the app goes back to login.
 */
public class YzPhoneFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    /** reasons joined with "|" */
    private String type;
    private String info;

    @Override
    public String getTitleName() {
        return "验证手机号";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_yz_phone, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        if (getArguments() != null) {
            type = getArguments().getString("type");
            // Without arguments, type and info stay null and are put into the request map as null.
            info = getArguments().getString("info");
        }

        // The number shown is passed through PhoneNumUtils.hindMiddle, while the request uses the
        // unchanged AppConsts.phone.
        tvPhone.setText(PhoneNumUtils.hindMiddle(AppConsts.phone));

        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    private void zhuxiao() {
        // Only emptiness is checked here; the code's length and format are not.
        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtil.show("请输入验证码！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // phone is read from AppConsts at send time, the same source tvPhone was filled from.
        map.put("phone", AppConsts.phone);
        map.put("code", etCode.getText().toString());
        map.put("type", type);
        map.put("info", info);

        mOkHttpHelper.post_json(mContext, Url.zhuxiao, map, new SpotsCallBack<ResultBean>(getContext()) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("注销成功");
                AppUtil.Companion.exit(mContext);
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this listener, so the view id picks the action; other ids do nothing.
        switch (v.getId()) {
            case R.id.tvGetCode:
                ChangePhoneFra.getValidateCode(mContext, tvGetCode);
                break;

            case R.id.tvConfirm:
                zhuxiao();
                break;
        }
    }
}
