// Stand-in for TUICore's TUICallback (com.tencent.qcloud.tuicore.interfaces): the outcome of a TUIKit call.
package com.tencent.qcloud.tuicore.interfaces;

/** Called on the main thread. */
public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
