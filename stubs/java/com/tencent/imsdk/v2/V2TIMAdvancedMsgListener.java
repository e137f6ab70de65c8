// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMAdvancedMsgListener, new one-to-one messages.
package com.tencent.imsdk.v2;

/** Added with {@link V2TIMMessageManager#addAdvancedMsgListener}; called on the main thread. */
public abstract class V2TIMAdvancedMsgListener {
    /** A one-to-one message (text or custom) another user sent to this one. */
    public void onRecvNewMessage(V2TIMMessage msg) {
    }
}
