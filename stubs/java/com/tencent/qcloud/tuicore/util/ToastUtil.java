// Stand-in for TUICore's ToastUtil (com.tencent.qcloud.tuicore.util): short toasts through android.widget.Toast.
package com.tencent.qcloud.tuicore.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.tencent.qcloud.tuicore.TUILogin;

public class ToastUtil {
    private ToastUtil() {
    }

    /**
     * Shows message as a short toast on the main thread, with the context of the last TUILogin.login;
     * before any login there is no context and nothing is shown.
     */
    public static void toastShortMessage(final String message) {
        final Context context = TUILogin.getAppContext();
        if (context == null) return;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }
}
