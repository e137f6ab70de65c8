// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMConversationListener, told when the user's
// conversations change (see V2TIMConversationManager).
package com.tencent.imsdk.v2;

import java.util.List;

public abstract class V2TIMConversationListener {
    /** The conversations after a change (unread counts cleared, history deleted), the latest first. */
    public void onConversationChanged(List<V2TIMConversation> conversationList) {
    }
}
