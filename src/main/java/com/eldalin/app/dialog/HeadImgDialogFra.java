/*
 * Bottom-anchored dialog offering three choices: tvPz, tvXc and tvCancel. The caller supplies a
 * type and an OnSelectListener through setListener before showing. tvPz reports position 0 to the
 * listener, tvXc reports position 1, and each of the three closes the dialog. A type other than 0
 * hides llHeadHint, so only type 0 shows that hint.
 */
package com.eldalin.app.dialog;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.utils.AppUtil;

public class HeadImgDialogFra extends DialogFragment implements View.OnClickListener {

    @BindView(R.id.tvPz)
    TextView tvPz;
    @BindView(R.id.tvXc)
    TextView tvXc;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.llHeadHint)
    LinearLayout llHeadHint;
    Unbinder unbinder;
    Window window;
    View frView;

    /**
     * Must be set before tvPz or tvXc is tapped, since onClick calls it without a null check; it
     * is set through setListener.
     */
    OnSelectListener onSelectListener;
    /**
     * Set by setListener and read once in onCreateView; changing it after the view exists has no
     * effect on llHeadHint. It defaults to 0, which keeps the hint shown.
     */
    private int type;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system, the dialog has lost the type and listener that setListener gave it, so it closes.
        if (savedInstanceState != null) dismiss();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, so this runs
        // ahead of inflation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        frView = inflater.inflate(R.layout.dialog_fra_headimg, null);
        unbinder = ButterKnife.bind(this, frView);

        tvPz.setOnClickListener(this);
        tvXc.setOnClickListener(this);
        tvCancel.setOnClickListener(this);

        if (type != 0) {
            llHeadHint.setVisibility(View.GONE);
        }

        return frView;
    }

    /**
     * Must be called before the dialog is shown, because onCreateView reads type and onClick uses
     * the listener; returns this so calls can be chained.
     */
    public HeadImgDialogFra setListener(int type, OnSelectListener onSelectListener) {
        this.onSelectListener = onSelectListener;
        this.type = type;
        return this;
    }

    /**
     * Uses the same window setup as the buy dialog: transparent background, ani_bottom animation,
     * bottom gravity and full screen width. It is done here because the window is ready by
     * onResume.
     */
    @Override
    public void onResume() {
        super.onResume();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);
        WindowManager.LayoutParams p = window.getAttributes();
        p.gravity = Gravity.BOTTOM;
        p.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(p);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onClick(View v) {
        // tvCancel closes the dialog without calling the listener, so the host gets no callback on
        // cancel.
        switch (v.getId()) {
            case R.id.tvPz:
                onSelectListener.onSelect(0);
                dismiss();
                break;
            case R.id.tvXc:
                onSelectListener.onSelect(1);
                dismiss();
                break;
            case R.id.tvCancel:
                dismiss();
                break;
        }
    }

    /**
     * position is 0 when tvPz is tapped and 1 when tvXc is tapped.
     */
    public interface OnSelectListener {
        void onSelect(int position);
    }
}
