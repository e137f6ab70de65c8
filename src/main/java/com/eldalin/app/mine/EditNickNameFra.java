/*
 * Nickname editing screen. On creation, userInfo fetches the profile to prefill the field and pick
 * the rename hint. The title bar's save button runs editUserName, which posts the trimmed name and
 * closes the screen on success. The two requests share nothing but the views. If the profile
 * response arrives after the user has started typing, it overwrites the field with the stored
 * nickname.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.BigDecimalUtils;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Nickname editor, opened from EditUserInfoFra. The hint says whether this rename uses one of the
 * user's rename cards (nameCount) or is a paid one; the server decides which when editUserName is
 * sent. EditUserInfoFra reloads the profile when it resumes.
 */
public class EditNickNameFra extends TitleFragment implements NaviRightListener {

    @BindView(R.id.edtName)
    EditText edtName;
    @BindView(R.id.tvHint)
    TextView tvHint;

    @Override
    public String getTitleName() {
        return "修改昵称";
    }

    @Override
    public int rightText() {
        return R.string.save;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_edit_nickname, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        userInfo();
        return rootView;
    }

    private void userInfo() {
        Map<String, Object> map = new HashMap<>();
        mOkHttpHelper.post_json(mContext, Url.userInfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                // With no data, neither the field nor the hint is touched.
                if (resultBean.data == null) {
                    return;
                }
                if (StringUtil.isNoEmpty(resultBean.data.nickName)) {
                    edtName.setText(resultBean.data.nickName);
                    // Places the cursor after the prefilled name so typing continues from its end.
                    edtName.setSelection(edtName.getText().length());
                }
                // nameCount is compared as a decimal string against "0". For "2" the hint reads
                // 您还有2次免费更名机会…, while "0" selects the paid-rename hint.
                if (BigDecimalUtils.compare(resultBean.data.nameCount, "0") > 0) {
                    tvHint.setText("您还有" + resultBean.data.nameCount + "次免费更名机会，本次修改将使用1次");
                } else {
                    tvHint.setText("您的免费更名机会已用完，本次修改需付费");
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void editUserName() {
        String name = edtName.getText().toString().trim();
        // A blank or spaces-only name stops here with a toast and no request.
        if (StringUtil.isEmpty(name)) {
            ToastUtil.show("请输入昵称");
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("nickName", name);
        mOkHttpHelper.post_json(mContext, Url.editUserName, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("修改成功！");
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onRightClicked(View v) {
        // The right-hand title button, labelled by rightText, is the only trigger for saving.
        editUserName();
    }
}
