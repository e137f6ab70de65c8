package com.base.commonlibrary.toast.config;

/**
 *    desc   : 吐司拦截器
 */
public interface IToastInterceptor {

    /**
     * 是否拦截当前吐司
     */
    boolean intercept(CharSequence text);
}
