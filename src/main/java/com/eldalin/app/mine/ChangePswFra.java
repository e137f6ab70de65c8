/*
 * Password-change screen: the account phone is shown masked, tvGetCode asks for a code through
 * ChangePhoneFra's helper, and tvConfirm runs forgetPwd. forgetPwd checks the inputs locally, then
 * posts phone, code and new password as JSON to Url.forgetPwd; success shows a toast and finishes
 * the hosting activity. All view fields exist only after ButterKnife.bind in onCreateView.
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
import com.eldalin.app.utils.PSUtils;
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
 * 修改登录密码: a code sent to the account's phone, then the new password twice.
 */
public class ChangePswFra extends TitleFragment implements View.OnClickListener {

    /**
     * Filled by ButterKnife.bind in onCreateView and null before it.
     */
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.tvGetCode)
    TextView tvGetCode;
    @BindView(R.id.etPsw)
    EditText etPsw;
    @BindView(R.id.etPsw2)
    EditText etPsw2;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;

    @Override
    public String getTitleName() {
        return "修改密码";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_change_psw, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Must follow bind, since initView touches the bound fields.
        initView();
        return rootView;
    }

    private void initView() {
        // The stored phone is shown masked; a value shorter than seven characters appears
        // unmasked.
        tvPhone.setText(PhoneNumUtils.hindMiddle(AppConsts.phone));

        tvGetCode.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    /**
     * Checks in order, showing only the first failure: code, both passwords, equal, then 6 to 12
     * letters and digits with at least one of each.
     */
    private void forgetPwd() {
        // Trimming makes input of only spaces count as empty and drops outer spaces from the
        // password that is sent.
        String code = etCode.getText().toString().trim();
        String psw = etPsw.getText().toString().trim();
        String psw2 = etPsw2.getText().toString().trim();

        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码！");
            return;
        }
        if (TextUtils.isEmpty(psw)) {
            ToastUtil.show("请输入新密码！");
            return;
        }
        if (TextUtils.isEmpty(psw2)) {
            ToastUtil.show("请再次输入新密码！");
            return;
        }
        if (!psw.equals(psw2)) {
            ToastUtil.show("两次输入密码不一致");
            return;
        }
        // Length is tested first: "abc12" fails at 5 characters before the letter-digit check
        // runs.
        if (psw.length() < 6 || psw.length() > 12 || !PSUtils.Companion.isLetterDigit(psw)) {
            ToastUtil.show("请输入6到12位数字+字母密码");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        // The real stored number goes to the server, not the masked text on screen.
        map.put("phone", AppConsts.phone);
        map.put("code", code);
        map.put("pwd", psw);

        mOkHttpHelper.post_json(mContext, Url.forgetPwd, map, new SpotsCallBack<ResultBean>(getContext()) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("修改成功！");
                // act is the hosting activity; a successful change closes it.
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvGetCode:
                // The code request is shared with ChangePhoneFra, which is handed this screen's
                // button.
                ChangePhoneFra.getValidateCode(mContext, tvGetCode);
                break;

            case R.id.tvConfirm:
                forgetPwd();
                break;
        }
    }
}
