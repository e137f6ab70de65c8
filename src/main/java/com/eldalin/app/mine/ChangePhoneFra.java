/*
 * First step of changing the phone number. It shows the current number, AppConsts.phone passed
 * through PhoneNumUtils.hindMiddle, sends a verification code to that number, and checks the code
 * the user types. A successful check opens ChangePhoneFra2, where the new number is entered, and
 * closes this screen. getValidateCode is static and takes its context and button as arguments, so
 * it does not depend on this fragment's fields.
 */
package com.eldalin.app.mine;

import android.content.Context;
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
import com.dorrivik.baselibrary.AppConsts;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.OkHttpHelper;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.Md5;
import com.dorrivik.baselibrary.utils.PhoneNumUtils;
import com.dorrivik.baselibrary.utils.TimerUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 更换手机号
 */
public class ChangePhoneFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etPhone)
    EditText etPhone;

    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @Override
    public String getTitleName() {
        return "更换手机号";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_change_phone, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {

        tvPhone.setText(PhoneNumUtils.hindMiddle(AppConsts.phone));

        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);


    }

    /** Sends a code to the user's own phone (AppConsts.phone) and starts the button's countdown. */
    static void getValidateCode(Context context, TextView tvGetCode) {
        // The timestamp is sent as it is and is also hashed with a fixed suffix into "sign", so
        // both fields must come from the same currtTime value.
        String currtTime = System.currentTimeMillis() + "";

        Map<String, Object> map = new HashMap<>();
        map.put("userPhone", AppConsts.phone);
        map.put("timestamp", currtTime);
        map.put("sign", Md5.encode(currtTime + "SIGN_SALT_PLACEHOLDER"));

        OkHttpHelper.getInstance().post_json(context, Url.sendMsg, map, new SpotsCallBack<ResultBean>(context) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {

                // The countdown starts only after the server accepts the request; if the send
                // fails, the button is left as it was.
                new TimerUtil(tvGetCode).timers();
                ToastUtil.show("验证码已发送，请注意查收");
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void checkPhone() {

        // Only an empty code is rejected locally. The number sent for checking is always
        // AppConsts.phone.
        if (TextUtils.isEmpty(etCode.getText())) {
            ToastUtil.show("请输入验证码！");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("phone", AppConsts.phone);
        map.put("code", etCode.getText().toString());

        mOkHttpHelper.post_json(mContext, Url.checkPhone, map, new SpotsCallBack<ResultBean>(getContext()) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // On success the second step is started first and then this screen is finished. On
                // error nothing happens and the user stays here.
                ActivitySwitcher.startFragment(act, ChangePhoneFra2.class);
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });

    }

    @Override
    public void onClick(View v) {

        // Both buttons share this listener, and the view id decides which request runs.
        switch (v.getId()) {

            case R.id.tvGetCode:
                getValidateCode(mContext, tvGetCode);
                break;

            case R.id.tvConfirm:
                checkPhone();
                break;

        }
    }
}
