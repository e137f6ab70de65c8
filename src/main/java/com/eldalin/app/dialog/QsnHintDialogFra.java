/*
 * Shows a plain Dialog anchored to the bottom of the screen, with one button. Tapping the button
 * opens QsnPwsFra through ActivitySwitcher, passing a Bundle that holds type 1, and then closes
 * the dialog. The constructor inflates the layout and wires the button, and onStart positions and
 * sizes the window each time the dialog is shown.
 */
package com.eldalin.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.eldalin.app.R;
import com.eldalin.app.mine.QsnPwsFra;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.utils.AppUtil;

public class QsnHintDialogFra extends Dialog implements View.OnClickListener {
    
    Window window;
    /**
     * Kept from the constructor because onClick passes it to ActivitySwitcher.
     */
    private final Context context;
    TextView tvBtn;
    
    public QsnHintDialogFra(Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        setContentView(R.layout.dialog_fra_qsn_hint);
        tvBtn = findViewById(R.id.tvBtn);
        tvBtn.setOnClickListener(this);
    }
  
    @Override
    protected void onStart() {
        super.onStart();
        window = getWindow();
        // These window settings run in onStart, so they are applied again on every show. Gravity
        // pins the window to the bottom, and the width becomes the full screen width from AppUtil.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.ani_bottom);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = AppUtil.getScreenWidth(getContext());
        window.setAttributes(wlp);
    }
    
    
    
    @Override
    public void onClick(View view) {
        Bundle bundle=new Bundle();
        if(view.getId() == R.id.tvBtn){
            // QsnPwsFra receives the key "type" with value 1. The dialog is dismissed only after
            // the start call has been made.
            bundle.putInt("type",1);
            ActivitySwitcher.startFragment(context, QsnPwsFra.class,bundle);
            dismiss();
        }
    
    }
}
