// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMConversation, one one-to-one conversation.
package com.tencent.imsdk.v2;

/** Its id, for {@link V2TIMConversationManager#cleanConversationUnreadMessageCount}, is "c2c_" + getUserID(). */
public class V2TIMConversation {
    private final String userID;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(String userID, int unreadCount, V2TIMMessage lastMessage) {
        this.userID = userID;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    /** The peer. */
    public String getUserID() {
        return userID;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The latest message, sent or received; never null. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
