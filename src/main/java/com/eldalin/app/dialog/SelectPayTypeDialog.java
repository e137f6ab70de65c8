/*
 * Shows a centred Dialog for choosing between two payment rows. Tapping llWx or llZfb swaps the
 * check icons and records payType as "1" or "2". tvPay then passes payType to the OnButtonClick
 * listener and closes the dialog, or shows a toast if nothing has been chosen.
 * setOnButtonClickListener must be called before tvPay is tapped after a choice has been made.
 */
package com.eldalin.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.utils.ToastUtil;

public class SelectPayTypeDialog extends Dialog {

    private Context context;
    LinearLayout llWx;
    LinearLayout llZfb;
    TextView tvPay;
    ImageView ivWx;
    ImageView ivZfb;
    private String payType;
    private OnButtonClick listener;

    public SelectPayTypeDialog(final Context context) {
        super(context, R.style.Theme_dialog);
        this.context = context;
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.dialog_pay_select);
        // The cast needs an Activity as the context. A plain Context would throw
        // ClassCastException here.
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = getWindow().getAttributes();
        // The width is seven eighths of the display width, using integer arithmetic. For example,
        // a 1080-pixel display gives 1080 * 7 / 8 = 945.
        p.width = (d.getWidth() * 7 / 8);
        // Sets half-strength dimming, which only takes effect because FLAG_DIM_BEHIND is added
        // below.
        p.dimAmount = 0.50f;
        getWindow().setAttributes(p);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        ivWx = (ImageView) findViewById(R.id.ivWx);
        llWx = (LinearLayout) findViewById(R.id.llWx);
        ivZfb = (ImageView) findViewById(R.id.ivZfb);
        llZfb = (LinearLayout) findViewById(R.id.llZfb);
        tvPay = (TextView) findViewById(R.id.tvPay);
        llZfb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivZfb.setImageResource(com.dorrivik.baselibrary.R.drawable.ic_check_xy);
                ivWx.setImageResource(com.dorrivik.baselibrary.R.drawable.ic_uncheck_xy);
                // Both rows write the same field, so the last row tapped wins.
                payType = "2";
            }
        });
        llWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivWx.setImageResource(com.dorrivik.baselibrary.R.drawable.ic_check_xy);
                ivZfb.setImageResource(com.dorrivik.baselibrary.R.drawable.ic_uncheck_xy);
                payType = "1";
            }
        });
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // payType stays null until a row is tapped. In that case the toast branch runs and
                // the dialog stays open.
                if (payType != null) {
                    listener.OnPayClick(payType);
                    dismiss();
                } else {
                    ToastUtil.show("请选择支付方式！");
                }
            }
        });
    }


    public interface OnButtonClick {
        public void OnPayClick(String payType);
    }


    /**
     * Returns this so the call can be chained after the constructor.
     */
    public SelectPayTypeDialog setOnButtonClickListener(OnButtonClick listener) {
        this.listener = listener;
        return this;
    }

}
