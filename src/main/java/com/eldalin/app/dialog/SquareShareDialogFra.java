/*
 * Shows a bottom sheet with three share buttons and a close button. Each share button hands off to
 * a ShareUtils method with the current context and then dismisses the sheet. The views are bound
 * in onCreateView and released in onDestroyView. onResume restyles the window to sit at the bottom
 * with a transparent background and full screen width. setData stores a bean and returns this for
 * chaining.
 */
package com.eldalin.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.eldalin.app.utils.ShareUtils;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.utils.AppUtil;

/**
 * Bottom share sheet: WeChat friends, QQ and QQ zone (web) through ShareUtils, with its default text,
 * title and logo; ivClose dismisses it.
 */
public class SquareShareDialogFra extends DialogFragment implements View.OnClickListener {
    /**
     * Binding from onCreateView; unbound in onDestroyView, after which the view fields are null.
     */
    Unbinder unbinder;
    @BindView(R.id.tvWx)
    TextView tvWx;
    @BindView(R.id.tvQQ)
    TextView tvQQ;
    @BindView(R.id.tvWeb)
    TextView tvWeb;
    @BindView(R.id.ivClose)
    ImageView ivClose;

    View frView;
    Window window;
    DataListBean userBean;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Must come before the dialog gets its content view, since window features cannot be
        // requested after content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE); //设置无标题
        // No parent is given, so the width comes from the window attributes set in onResume.
        frView = inflater.inflate(R.layout.dialog_fra_share_square, null);
        unbinder = ButterKnife.bind(this, frView);

        ivClose.setOnClickListener(this);
        tvWx.setOnClickListener(this);
        tvQQ.setOnClickListener(this);
        tvWeb.setOnClickListener(this);
        return frView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume: transparent background, bottom gravity, the ani_bottom
        // animation and a width equal to the screen width.
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent); //设置窗口背景为透明
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());//设置宽度填充屏幕
        window.setAttributes(wlp);
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public SquareShareDialogFra setData(DataListBean userBean) {
        this.userBean = userBean;
        return this;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; the binding throws if unbind is called a second time.
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.ivClose:
                dismiss();
                break;
            case R.id.tvWx:
                // All three share branches pass empty strings, plus false for the WeChat call, and
                // dismiss right after the call returns, whatever the share's outcome.
                ShareUtils.Companion.shareWX(getContext(), "", "", "", "", false);
                dismiss();
                break;
            case R.id.tvQQ:
                ShareUtils.Companion.shareQQ(getContext(), "", "", "", "");
                dismiss();
                break;
            case R.id.tvWeb:
                ShareUtils.Companion.shareQZone(getContext(), "", "", "", "");
                dismiss();
                break;
        }
    }
}
