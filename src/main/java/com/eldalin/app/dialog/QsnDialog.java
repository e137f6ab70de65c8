/*
 * Centered prompt with two buttons: one closes the prompt and opens QsnmsFra, the other only
 * closes it. MineDrawerPopupView shows it when AppConsts.isYoung is not "1". The constructor dims
 * the background and sets the width to seven eighths of the display, e.g. 945 pixels on a
 * 1080-pixel display.
 */
package com.eldalin.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.eldalin.app.R;
import com.eldalin.app.mine.QsnmsFra;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;

/**
 * 功能：请设置防沉迷弹框
 */
public class QsnDialog extends Dialog {

    private Context context;

    private TextView tvSet;
    private TextView tvConfirm;

    public QsnDialog(@NonNull Context context) {
        super(context, R.style.Theme_dialog);
        this.context=context;
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.dialog_qsnms);

        //----------------是窗口缩小----------------
        Display d=((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // The cast on the line above means the context must be an Activity, or construction fails
        // with a ClassCastException.
        lp.width = d.getWidth() * 7 / 8;
        lp.dimAmount=0.5f;  //设置背景透明度
        this.getWindow().setAttributes(lp);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        tvSet = findViewById(R.id.tvSet);
        tvConfirm = findViewById(R.id.tvConfirm);

        //---------------设置--------------------
        tvSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the new screen starts, so the prompt is gone when the user comes
                // back from that screen.
                dismiss();
                // 跳转到青少年模式页面
                ActivitySwitcher.startFragment(getContext(), QsnmsFra.class,new Bundle());
            }
        });

        //--------------确认----------------------
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }

}
