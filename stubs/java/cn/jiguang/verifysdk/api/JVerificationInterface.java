// Stand-in for Jiguang JVerification (cn.jiguang.verifysdk.api): one-tap sign-in always refuses; no phone number is obtained.
package cn.jiguang.verifysdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class JVerificationInterface {
    private static final int CODE_UNAVAILABLE = 6001;
    private static final String MSG_UNAVAILABLE = "one-tap sign-in is not available";

    private JVerificationInterface() {}

    public static void setDebugMode(boolean debug) { }

    public static void init(Context context) { }

    /**
     * Always false here, unlike JVerification, which reports whether the current device and
     * network can use one-tap sign-in.
     */
    public static boolean checkVerifyEnable(Context context) { return false; }

    public static void setCustomUIWithConfig(JVerifyUIConfig config) { }

    public static void preLogin(Context context, int timeout, final PreLoginListener listener) {
        if (listener == null) return;
        post(new Runnable() { public void run() { listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE); } });
    }

    public static void loginAuth(Context context, boolean autoFinish, final VerifyListener listener,
                                 AuthPageEventListener pageListener) {
        if (listener == null) return;
        post(new Runnable() { public void run() { listener.onResult(CODE_UNAVAILABLE, MSG_UNAVAILABLE, null); } });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
