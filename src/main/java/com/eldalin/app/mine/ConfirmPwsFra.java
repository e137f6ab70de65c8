/*
 * Second step of setting a teen-mode password. It reads the first password from the arguments and
 * tracks the code box's completed text in confirmPsw. On the button press it checks that text
 * against the first password before calling setYoung. confirmPsw is the only state the listeners
 * share, and the request goes out only after both checks pass.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.ActivationCodeBox;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 确认密码: the teen-mode password from QsnPwsFra (argument "psw") typed again. When both match,
 * setYoung turns teen mode on with it.
 */
public class ConfirmPwsFra extends TitleFragment {

    @BindView(R.id.activationCode)
    ActivationCodeBox activationCode;
    @BindView(R.id.tvBtn)
    TextView tvBtn;

    /** the password set on the previous screen */
    private String psw;
    /** empty until the code box is complete */
    private String confirmPsw = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_confirm_psw, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "确认密码";
    }

    private void initView() {
        if (getArguments() != null) {
            // If the argument is missing, psw stays null; the equals check below then never
            // matches, so only the mismatch toast can appear.
            psw = getArguments().getString("psw");
        }

        activationCode.setInputCompleteListener(new ActivationCodeBox.InputCompleteListener() {
            @Override
            public void inputComplete(String txt) {
                confirmPsw = txt;
            }

            @Override
            public void inputNoDone() {
                // Deleting a digit after completion resets the value, so a partly filled box
                // counts as empty rather than keeping the last full entry.
                confirmPsw = "";
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, so an unfinished box shows the enter-password toast
                // instead of the mismatch one.
                if (TextUtils.isEmpty(confirmPsw)) {
                    ToastUtil.show("请输入密码");
                    return;
                }
                if (!confirmPsw.equals(psw)) {
                    ToastUtil.show("两次输入密码不一致");
                    return;
                }
                setYoung();
            }
        });
    }

    /** type "1" turns teen mode on with the confirmed password; the screen closes on success. */
    private void setYoung() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "1");
        // psw equals confirmPsw here, since the button only reaches setYoung after the equality
        // check.
        params.put("pwd", psw);
        mOkHttpHelper.post_json(mContext, Url.setYoung, params,
                new SpotsCallBack<ResultBean>(mContext) {
                    @Override
                    public void onSuccess(Response response, ResultBean resultBean) {
                        ToastUtil.show("设置成功！");
                        // Only the success path closes the screen; onError here does nothing, so
                        // the user stays on this screen.
                        act.finishSelf();
                    }

                    @Override
                    public void onError(Response response, int code, Exception e) {
                    }
                });
    }
}
