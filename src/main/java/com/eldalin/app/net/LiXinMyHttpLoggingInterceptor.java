/*
 * Adds nothing to OkGo's HttpLoggingInterceptor; the constructor only forwards the log tag.
 */
package com.eldalin.app.net;

import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

/**
 * 应用的网络日志拦截器
 */
public class LiXinMyHttpLoggingInterceptor extends HttpLoggingInterceptor {

    public LiXinMyHttpLoggingInterceptor(String tag) {
        super(tag);
    }
}
