package com.base.commonlibrary.toast.config;

import android.app.Application;

/**
 *    desc   : 吐司显示策略
 */
public interface IToastStrategy {

    /**
     * 注册策略
     */
    void registerStrategy(Application application);

    /**
     * 绑定样式
     */
    void bindStyle(IToastStyle<?> style);

    /**
     * 创建Toast
     */
    IToast createToast(Application application);

    /**
     * 显示Toast
     */
    void showToast(CharSequence text, long duration);
    /**
     * 取消吐司显示
     */
    void cancelToast();
}
