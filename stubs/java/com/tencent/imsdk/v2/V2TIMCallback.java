// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMCallback, the outcome of a call with no value.
package com.tencent.imsdk.v2;

/** Called on the main thread. */
public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
