// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMSimpleMsgListener, new group text messages.
package com.tencent.imsdk.v2;

/** Added with {@link V2TIMManager#addSimpleMsgListener}; called on the main thread. */
public abstract class V2TIMSimpleMsgListener {
    /** A text another member (or the server, as "admin") sent to a group this user is in. */
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }
}
