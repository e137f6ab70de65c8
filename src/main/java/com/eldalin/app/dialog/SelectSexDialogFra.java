/*
 * Shows a bottom DialogFragment for picking between two options, held in sex as "1" or "2". The
 * caller seeds the current value and a listener through setListener. llNan and llNv update sex and
 * repaint the rows through refreshShow. tvSave hands sex to the listener and closes, while
 * tvCancel closes without reporting anything. The icons and text colours are the only on-screen
 * sign of the choice, so every change to sex is followed by refreshShow.
 */
package com.eldalin.app.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.utils.AppUtil;

/**
 * Describe: 底部性别选择
 */

public class SelectSexDialogFra extends DialogFragment implements View.OnClickListener {
    
    Window window;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvSave)
    TextView tvSave;
    @BindView(R.id.ivSexNan)
    ImageView ivSexNan;
    @BindView(R.id.tvNan)
    TextView tvNan;
    @BindView(R.id.llNan)
    LinearLayout llNan;
    @BindView(R.id.ivSexNv)
    ImageView ivSexNv;
    @BindView(R.id.tvNv)
    TextView tvNv;
    @BindView(R.id.llNv)
    LinearLayout llNv;
    private String sex; //1男，2女
    
    View frView;
    Unbinder unbinder;
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the listener that setListener gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_select_sex, null);
        unbinder = ButterKnife.bind(this, frView);
        // this::onClick and this behave the same here: both send the tap to onClick below.
        llNan.setOnClickListener(this::onClick);
        llNv.setOnClickListener(this);
        tvSave.setOnClickListener(this);
        tvCancel.setOnClickListener(this);
        // sex is normally set through setListener. A null sex leaves the icons as they are.
        refreshShow();
        return frView;
    }
    
    /**
     * Repaints both rows from sex. The chosen row gets its select icon and #333333 text, and the
     * other row gets its unselect icon and lighter #C4C4C4 text. Any value other than "1" or "2"
     * matches no case and changes nothing.
     */
    private void refreshShow() {
        // A switch on a null String throws NullPointerException, so null returns early.
        if (sex == null) {
            return;
        }
        switch (sex) {
            case "1":
                ivSexNan.setImageResource(R.mipmap.ic_sex_nan_select);
                ivSexNv.setImageResource(R.mipmap.ic_sex_nv_unselect);
                tvNan.setTextColor(Color.parseColor("#333333"));
                tvNv.setTextColor(Color.parseColor("#C4C4C4"));
                
                break;
            case "2":
                ivSexNan.setImageResource(R.mipmap.ic_sex_nan_unselect);
                ivSexNv.setImageResource(R.mipmap.ic_sex_nv_select);
                tvNan.setTextColor(Color.parseColor("#C4C4C4"));
                tvNv.setTextColor(Color.parseColor("#333333"));
                
                break;
        }
    }
    
    /**
     * May be null. tvSave checks for that before calling it.
     */
    OnSelectListener onSelectListener;
    
    //传参：
    public SelectSexDialogFra setListener(String sex, OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        // These values take effect in onCreateView, so call this before the dialog is shown.
        this.sex = sex;
        return this;
    }
    
    
    public interface OnSelectListener {
        void onSelect(String sex);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);
        
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llNan:
                sex = "1";
                refreshShow();
                break;
            case R.id.llNv:
                sex = "2";
                refreshShow();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
            
            case R.id.tvSave:
                if (onSelectListener != null) {
                    // sex can still be null if the caller passed none and no row was tapped. It is
                    // passed on unchanged.
                    onSelectListener.onSelect(sex);
                }
                // Closes the dialog whether or not a listener was set.
                dismiss();
                break;
        }
    }
}
