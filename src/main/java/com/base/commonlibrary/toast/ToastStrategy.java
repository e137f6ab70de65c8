/*
 * Builds toasts from the bound style and shows them on the main thread, cancelling the previous
 * toast first so only the latest one is visible. registerStrategy and bindStyle must both be
 * called before showToast, because the posted task reads the application and the style.
 */
package com.base.commonlibrary.toast;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import com.base.commonlibrary.toast.config.IToast;
import com.base.commonlibrary.toast.config.IToastStrategy;
import com.base.commonlibrary.toast.config.IToastStyle;

/**
 *    desc   : 默认吐司策略：在主线程显示，新吐司取代上一个
 */
public class ToastStrategy implements IToastStrategy {

    /**
     * Bound to the main looper, so showToast may be called from any thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Application mApplication;
    private IToastStyle<?> mStyle;
    private IToast mToast;

    @Override
    public void registerStrategy(Application application) {
        mApplication = application;
    }

    @Override
    public void bindStyle(IToastStyle<?> style) {
        mStyle = style;
    }

    @Override
    public IToast createToast(Application application) {
        IToast toast = new SystemToast(application);
        toast.setView(mStyle.createView(application));
        toast.setGravity(mStyle.getGravity(), mStyle.getXOffset(), mStyle.getYOffset());
        toast.setMargin(mStyle.getHorizontalMargin(), mStyle.getVerticalMargin());
        return toast;
    }

    @Override
    public void showToast(CharSequence text, long duration) {
        // Cancelling and showing run in one posted task, so after two quick calls only the second
        // toast stays.
        mHandler.post(() -> {
            cancelToast();
            mToast = createToast(mApplication);
            mToast.setText(text);
            // The duration is expected to be Toast.LENGTH_SHORT or LENGTH_LONG, which the int cast
            // keeps unchanged.
            mToast.setDuration((int) duration);
            mToast.show();
        });
    }

    @Override
    public void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
