package com.dorrivik.baselibrary.utils;

import com.base.commonlibrary.toast.ToastUtils;

/** Short name for {@link ToastUtils#show}. */
public class ToastUtil {

    public static void show(CharSequence text) {
        ToastUtils.show(text);
    }
}
