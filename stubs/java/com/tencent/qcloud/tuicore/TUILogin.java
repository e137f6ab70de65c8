// Stand-in for TUICore's TUILogin (com.tencent.qcloud.tuicore): logs in to IM through the V2TIMManager stand-in.
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public class TUILogin {
    private static volatile Context appContext;

    private TUILogin() {
    }

    /**
     * Logs in userId with the userSig the server issued. sdkAppId must be set (not 0); past that it is
     * not used: the stand-in has one chat server. The callback runs on the main thread.
     */
    public static void login(Context context, int sdkAppId, String userId, String userSig, final TUICallback callback) {
        if (context != null) appContext = context.getApplicationContext();
        if (sdkAppId == 0) {
            if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onError(-1, "invalid sdkAppId"));
            return;
        }
        V2TIMManager.getInstance().login(userId, userSig, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    /** The application context passed to the last login, or null before any. */
    public static Context getAppContext() {
        return appContext;
    }
}
