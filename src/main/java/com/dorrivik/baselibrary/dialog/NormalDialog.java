/*
 * A confirm dialog built from four strings given to the constructor. onCreate puts them into the
 * dialog_normal layout and widens the window to 80% of the screen width. The listener is optional
 * and may be set any time before a button is pressed. setOnButtonClickListener returns the dialog,
 * so it can be chained before show.
 */
package com.dorrivik.baselibrary.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorrivik.baselibrary.R;

/**
 * Title, message and two buttons: the left one declines, the right one confirms. Either button
 * closes the dialog and then tells the listener.
 */
public class NormalDialog extends Dialog implements View.OnClickListener {

    /**
     * Callbacks for the two buttons, each called after the dialog has been dismissed.
     */
    public interface OnButtonClick {
        void OnLeftClick();

        void OnRightClick();
    }

    private final String title;
    private final String content;
    private final String rightText;
    private final String leftText;
    private OnButtonClick listener;

    /**
     * @param cancelable whether the back key and a touch outside close it
     */
    public NormalDialog(Context context, String title, String content, String rightText, String leftText,
                        boolean cancelable) {
        super(context, R.style.Theme_dialog);
        this.title = title;
        this.content = content;
        this.rightText = rightText;
        this.leftText = leftText;
        // Both settings follow one flag, so a non-cancelable dialog closes for the user only
        // through its buttons.
        setCancelable(cancelable);
        setCanceledOnTouchOutside(cancelable);
    }

    public NormalDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_normal);
        ((TextView) findViewById(R.id.tvTitle)).setText(title);
        ((TextView) findViewById(R.id.tvContent)).setText(content);
        TextView tvLeft = findViewById(R.id.tvLeft);
        TextView tvRight = findViewById(R.id.tvRight);
        tvLeft.setText(leftText);
        tvRight.setText(rightText);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // On a screen 1080 pixels wide the dialog is 864 pixels wide; only the width is
            // changed here.
            lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setAttributes(lp);
        }
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog even when no listener is set, and it is already
        // closing when the listener runs.
        dismiss();
        if (listener == null) {
            return;
        }
        // Any view other than tvLeft counts as the right button, since only the two text views get
        // this listener.
        if (v.getId() == R.id.tvLeft) {
            listener.OnLeftClick();
        } else {
            listener.OnRightClick();
        }
    }
}
