/*
 * Signature editing screen. onCreateView prefills the text box from the arguments. The title bar's
 * save button posts the trimmed text through editUserinfo and closes the screen when the request
 * succeeds.
 */
package com.eldalin.app.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.actlink.NaviRightListener;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Response;

/**
 * Signature editor, opened from EditUserInfoFra with the current signature as argument "info"
 * (absent before the profile has loaded). Saves it as editUserinfo {info}; EditUserInfoFra
 * reloads the profile when it resumes.
 */
public class EditSignFra extends TitleFragment implements NaviRightListener {

    @BindView(R.id.etInfo)
    EditText etInfo;

    @Override
    public String getTitleName() {
        return "个性签名";
    }

    @Override
    public int rightText() {
        return R.string.save;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_edit_sign, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Without arguments, or with an empty "info", the box starts blank.
        String info = getArguments() != null ? getArguments().getString("info") : null;
        if (StringUtil.isNoEmpty(info)) {
            etInfo.setText(info);
            // Puts the cursor at the end so the user continues the existing text.
            etInfo.setSelection(etInfo.getText().length());
        }
        return rootView;
    }

    private void editUserinfo() {
        Map<String, Object> map = new HashMap<>();
        // No emptiness check is made, so a blank box sends an empty string.
        map.put("info", etInfo.getText().toString().trim());
        mOkHttpHelper.post_json(mContext, Url.editUserinfo, map, new SpotsCallBack<ResultBean>(mContext) {
            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                ToastUtil.show("修改成功！");
                // On error the screen stays open with its text, so save can be pressed again.
                act.finishSelf();
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    @Override
    public void onRightClicked(View v) {
        // Save in the title bar is the only path to the request.
        editUserinfo();
    }
}
