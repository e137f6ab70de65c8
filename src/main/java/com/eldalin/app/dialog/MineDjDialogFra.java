/*
 * Displays the dialog_fra_wddj layout as a dialog anchored to the bottom of the screen.
 * onCreateView inflates and binds the layout, onResume sets the window's position, width,
 * background and animation, and onDestroyView releases the binding.
 */
package com.eldalin.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.utils.AppUtil;

/**
 * 功能：我的等级的弹框
 */
public class MineDjDialogFra extends DialogFragment {

    Unbinder unbinder;
    View frView;
    Window window;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Title removal has to happen before the dialog gets its content view, which
        // DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        frView = inflater.inflate(R.layout.dialog_fra_wddj, null);
        unbinder = ButterKnife.bind(this, frView);
        return frView;
    }


    @Override
    public void onResume() {
        super.onResume();

        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity =  Gravity.BOTTOM;
        // Full screen width takes over from the layout's own root width, which inflating with a
        // null parent discards.
        wlp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws if it is called a second time on the same binding.
        unbinder.unbind();
    }

}
