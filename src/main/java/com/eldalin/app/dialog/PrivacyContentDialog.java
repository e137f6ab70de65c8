/*
 * Modal privacy-agreement dialog. The constructor sizes the window, disables every way of
 * cancelling it, routes the agree and disagree buttons to the caller's OnAgreeListener, and loads
 * the agreement page into an embedded WebView. The dialog never dismisses itself, so the listener
 * has to close it.
 */
package com.eldalin.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.WindowManager;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.eldalin.app.R;

/**
 * 功能：隐私协议弹框
 */
public class PrivacyContentDialog extends Dialog {

    private Context context;


    public interface OnAgreeListener {
        void onAgree();
        void onDisagree();
    }

    public PrivacyContentDialog(@NonNull Context context,OnAgreeListener listener) {
        super(context,R.style.Theme_dialog);

        this.context = context;
        this.getWindow().setGravity(Gravity.CENTER);
        this.setContentView(R.layout.layout_private);

        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.width = d.getWidth() * 7 / 8;
        // Two thirds of the display height and seven eighths of its width, e.g. 1280 by 945 pixels
        // on a 1080 by 1920 display; the cast above requires an Activity context.
        lp.height = d.getHeight() * 2 / 3;
        lp.dimAmount = 0.5f;  //设置背景透明度
        this.getWindow().setAttributes(lp);

        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        setCanceledOnTouchOutside(false);
        // With both cancel paths off, back presses and outside touches do nothing; only the
        // listener's callbacks can end the dialog.
        setCancelable(false);

        // The listener is captured by these lambdas rather than stored in a field.
        findViewById(R.id.tvAgree).setOnClickListener(v -> listener.onAgree());
        findViewById(R.id.tvDisagree).setOnClickListener(v -> listener.onDisagree());


        WebView web = findViewById(R.id.vb_private);

        String urlPrivate = "https://www.app-site.example/site/display/agreement?id=2";
        web.loadUrl(urlPrivate);

        web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                if (url != null) {
                    view.loadUrl(url);
                }
                // Returning true after loading the link here keeps every followed link inside this
                // WebView instead of passing it to another app.
                return true;
            }

        });


    }

}
