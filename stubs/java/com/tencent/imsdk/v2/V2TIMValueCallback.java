// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMValueCallback, the outcome of a call with a value.
package com.tencent.imsdk.v2;

/** Called on the main thread. */
public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
