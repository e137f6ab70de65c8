/*
 * Collects a code from ActivationCodeBox and acts on it according to the integer "type" argument.
 * Type 0 relabels the screen for setting a new code and hands the entered value to ConfirmPwsFra.
 * Type 1 relabels it for verification and posts the value to Url.setYoung, closing the screen on
 * success. psw is kept current by the input box's listener and read only when the button is
 * tapped.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.ActivationCodeBox;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * 输入密码
 */
public class QsnPwsFra extends TitleFragment {

    @BindView(R.id.activationCode)
    ActivationCodeBox activationCode;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvHint)
    TextView tvHint;
    @BindView(R.id.tvBtn)
    TextView tvBtn;

    /**
     * Read once from the arguments in initView. QsnmsFra leaves the key out when isYoung is not
     * "1", so getInt falls back to 0.
     */
    private int type;// 0 设置密码 1 输入密码

    /**
     * Holds the full code only once input is complete. It is emptied as soon as entry becomes
     * incomplete, so the button never sends a partial code.
     */
    private String psw; //密码

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_qsn_psw, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public String getTitleName() {
        return "确认密码";
    }

    private void initView() {
        // Requires arguments to be set; a value other than 0 or 1 leaves the layout's default
        // texts and makes the button do nothing.
        type = getArguments().getInt("type");
        switch (type) {
            case 0:
                act.titleTv.setText("设置密码");
                tvTitle.setText("设置密码");
                tvHint.setText("启动青少年，需要设置独立密码");
                tvBtn.setText("下一步");
                break;
            case 1:
                act.titleTv.setText("关闭青少年模式");
                tvTitle.setText("关闭青少年模式");
                tvHint.setText("请输入当前密码");
                tvBtn.setText("立即验证");
                break;
        }

        activationCode.setInputCompleteListener(new ActivationCodeBox.InputCompleteListener() {
            @Override
            public void inputComplete(String txt) {
                psw = txt;
            }

            @Override
            public void inputNoDone() {
                psw = "";
            }
        });

        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (type) {
                    case 0:
                        if (psw != null && !psw.isEmpty()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("psw", psw);
                            // The code travels to ConfirmPwsFra under the key "psw", and this
                            // screen closes so that going back skips it.
                            ActivitySwitcher.startFragment(act, ConfirmPwsFra.class, bundle);
                            act.finishSelf();
                        } else {
                            ToastUtil.show("请设置密码");
                        }
                        break;
                    case 1:
                        if (psw != null && !psw.isEmpty()) {
                            setYoung();
                        } else {
                            ToastUtil.show("请设置密码");
                        }
                        break;
                }
            }
        });
    }

    private void setYoung() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "0");
        params.put("pwd", psw);
        mOkHttpHelper.post_json(mContext, Url.setYoung, params,
        new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // Success shows a toast and closes the screen; on error it stays open with the
                // code still entered.
                ToastUtil.show("设置成功！");
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {
            }
        });
    }
}
