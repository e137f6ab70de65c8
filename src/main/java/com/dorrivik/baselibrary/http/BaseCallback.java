package com.dorrivik.baselibrary.http;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Request;
import okhttp3.Response;

/**
 * OkHttpHelper 的回调，在主线程调用。T 是响应体解析成的类型 (String 时保留原文)
 */
public abstract class BaseCallback<T> {

    /** T, read from the subclass's type argument */
    final Type mType;

    public BaseCallback() {
        Type superclass = getClass().getGenericSuperclass();
        while (!(superclass instanceof ParameterizedType)) {
            superclass = ((Class<?>) superclass).getGenericSuperclass();
        }
        mType = ((ParameterizedType) superclass).getActualTypeArguments()[0];
    }

    public abstract void onBeforeRequest(Request request);

    /** 网络失败 */
    public abstract void onFailure(Request request, Exception e);

    /** 收到响应，先于 onSuccess / onError */
    public abstract void onResponse(Response response);

    /** result 为 "0" */
    public abstract void onSuccess(Response response, T t);

    /** HTTP 错误，或 result 不为 "0" */
    public abstract void onError(Response response, int code, Exception e);
}
