/*
 * Centered modal that shows the needZuanshi and although strings and wires three buttons. The
 * constructor sizes and dims the window, fills the two texts and attaches the handlers. One button
 * closes the dialog and opens WdqbFra, one only closes it, and the third hands over to the
 * OnButtonClick set through setOnButtonClickListener, which decides whether to close.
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
import com.eldalin.app.mine.WdqbFra;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;

/**
 * 功能：取名钻石不足时弹框
 */
public class NamePayDialog extends Dialog {

    private Context context;

    TextView tvNeedZs;
    TextView tvZuanshi;
    TextView tvCz;
    TextView tvLeft;
    TextView tvRight;

    private OnButtonClick listener;

    public interface OnButtonClick{
        void OnPayClick();
    }

    public NamePayDialog(@NonNull Context context,String needZuanshi,String although) {
        super(context, R.style.Theme_dialog);
        this.context=context;
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.dialog_name_pay);

        //----------------是窗口缩小----------------
        Display d=((Activity)context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        // Seven eighths of the display width, e.g. 945 pixels on a 1080-pixel display. The
        // Activity cast above means the context passed in must be an Activity.
        lp.width = d.getWidth() * 7 / 8;
        lp.dimAmount=0.5f;  //设置背景透明度
        this.getWindow().setAttributes(lp);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // initView must follow setContentView, since findViewById searches the content set there.
        initView();

        // A trailing space is appended to the required amount before it is shown.
        tvNeedZs.setText(needZuanshi + " ");
        tvZuanshi.setText(although);

        tvCz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // 跳转到钱包充值
                ActivitySwitcher.startFragment(getContext(), WdqbFra.class,new Bundle());
            }
        });

        tvLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

            }
        });

        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be registered before this button is tapped, and the dialog
                // does not dismiss itself on this path.
                listener.OnPayClick();
            }
        });


    }

    public NamePayDialog setOnButtonClickListener(OnButtonClick l){
        this.listener = l;
        return this;
    }
    private void initView() {

        tvNeedZs = findViewById(R.id.tvNeedZs);
        tvZuanshi = findViewById(R.id.tvZuanshi);
        tvCz = findViewById(R.id.tvCz);
        tvLeft = findViewById(R.id.tvLeft);
        tvRight = findViewById(R.id.tvRight);
    }
}
