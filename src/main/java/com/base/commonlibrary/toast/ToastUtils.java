/*
 * The static entry point for toasts. init builds the default strategy with the default style, and
 * show picks a duration from the text length and hands the text to that strategy.
 */
package com.base.commonlibrary.toast;

import android.app.Application;
import android.text.TextUtils;
import android.widget.Toast;

import com.base.commonlibrary.toast.config.IToastInterceptor;
import com.base.commonlibrary.toast.config.IToastStrategy;

/**
 *    desc   : 吐司工具类，先在 Application 中 init
 */
public final class ToastUtils {

    /** 超过这个长度的文本显示长吐司 */
    private static final int LONG_TEXT_LENGTH = 20;

    private static IToastStrategy sStrategy;
    /** 空文本不显示 */
    private static final IToastInterceptor sInterceptor = TextUtils::isEmpty;

    private ToastUtils() {
    }

    public static void init(Application application) {
        sStrategy = new ToastStrategy();
        sStrategy.registerStrategy(application);
        sStrategy.bindStyle(new ToastStyle());
    }

    public static void show(CharSequence text) {
        // Before init nothing is shown. The interceptor drops null or empty text, which also keeps
        // text.length below from being called on null.
        if (sStrategy == null || sInterceptor.intercept(text)) {
            return;
        }
        // Text of 21 or more characters gets a long toast; exactly 20 gets a short one.
        sStrategy.showToast(text, text.length() > LONG_TEXT_LENGTH ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
    }
}
