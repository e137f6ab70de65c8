/*
 * Progress dialog fully set up in its constructor on the dialog_trans theme, ready to show once
 * created.
 */
package com.dorrivik.baselibrary.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.eldalin.app.R;

/**
 * 加载框：透明背景、不变暗的 progress 布局 (same look as DialogHelper.getLoadingDialog)
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog_trans);
        setContentView(R.layout.progress);
        Window window = getWindow();
        // getWindow may be null, and then the dim change is skipped.
        if (window != null) {
            //背景不变暗
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.dimAmount = 0F;
            // Edited attributes apply only once they are written back.
            window.setAttributes(layoutParams);
        }
    }
}
