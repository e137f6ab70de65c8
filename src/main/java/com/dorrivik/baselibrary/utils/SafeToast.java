/*
 * Shows toasts whose internal message handler is wrapped, so a WindowManager.BadTokenException
 * thrown while the toast window is shown is caught and reported instead of crashing. The static
 * block looks up Toast's private mTN field and its mHandler field once. Each show call builds a
 * toast, swaps in a SafeHandler around the original handler, and then shows it. If the lookup
 * fails, the fields stay null, hook's catch swallows the resulting error, and toasts are shown
 * unwrapped.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import java.lang.reflect.Field;

/**
 * 防止弹出Toast时因Window已经销毁导致BadTokenException异常问题
 */

public class SafeToast {
    private static Field sField_TN;
    private static Field sField_TN_Handler;

    static {
        try {
            sField_TN = Toast.class.getDeclaredField("mTN");//反射Toast的mTN变量
            sField_TN.setAccessible(true);//由于mTN是Toast私有变量，从而将设置为true可以访问私有变量。
            sField_TN_Handler = sField_TN.getType().getDeclaredField("mHandler");//mTN类型的mHandler变量(mHandler)
            sField_TN_Handler.setAccessible(true);//将mHandler变量设为true，从而可以访问私有变量。
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private SafeToast() {
    }

    public static void show(Context context, CharSequence text, int duration) {
        show(context, text, duration, null);
    }

    public static void show(Context context, CharSequence text, int duration, BadTokenListener listener) {
        // The application context keeps the toast from holding a reference to an activity.
        Toast toast = Toast.makeText(context.getApplicationContext(), text, duration);
        hook(toast, listener);
        toast.setDuration(duration);
        toast.setText(text);
        toast.show();
    }

    public static void show(Context context, int resId, int duration) {
        show(context, resId, duration, null);
    }

    public static void show(Context context, int resId, int duration, BadTokenListener listener) {
        Toast toast = Toast.makeText(context.getApplicationContext(), resId, duration);
        hook(toast, listener);
        toast.setDuration(duration);
        toast.setText(context.getString(resId));
        toast.show();
    }

    private static void hook(Toast toast, BadTokenListener listener) {
        try {
            Object tn = sField_TN.get(toast);//获取Toast对象的mTN变量。
            Handler preHandler = (Handler) sField_TN_Handler.get(tn);//mTN类型的mHandler变量(mHandler)
            // The wrapper keeps the previous handler so message handling still reaches it; only
            // the dispatch step is guarded.
            sField_TN_Handler.set(tn, new SafeHandler(toast, preHandler, listener));//在pre上封装了一层Handler
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private static class SafeHandler extends Handler {

        private Handler mOriginImpl;
        private Toast mToast;
        private BadTokenListener mBadTokenListener;

        SafeHandler(Toast toast, Handler preHandler, BadTokenListener badTokenListener) {//Toast本身、preHandler、badTokenListener
            mToast = toast;
            mOriginImpl = preHandler;
            mBadTokenListener = badTokenListener;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                // Only BadTokenException is caught, so other errors still propagate; the work of
                // the failing message is dropped and the listener, if any, gets the toast.
                super.dispatchMessage(msg);
            } catch (WindowManager.BadTokenException e) {
                //token无效时捕获异常，避免崩溃，并通知回调
                e.printStackTrace();
                if (mBadTokenListener != null) {
                    mBadTokenListener.onBadTokenCaught(mToast);
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages without a Runnable callback reach here through super.dispatchMessage and
            // are handed to the original handler's logic.
            mOriginImpl.handleMessage(msg);//转到preHandler做处理。
        }
    }
}
