// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMConversation, one one-to-one conversation.
package com.tencent.imsdk.v2;

/** Its id, for {@link V2TIMConversationManager#cleanConversationUnreadMessageCount}, is "c2c_" + getUserID(). */
public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;

    private final V2TIMUserFullInfo peer;
    private final int unreadCount;
    private final V2TIMMessage lastMessage;

    V2TIMConversation(V2TIMUserFullInfo peer, int unreadCount, V2TIMMessage lastMessage) {
        this.peer = peer;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
    }

    /** Always {@link #V2TIM_C2C}: the chat service keeps one-to-one conversations only. */
    public int getType() {
        return V2TIM_C2C;
    }

    /** The peer. */
    public String getUserID() {
        return peer.getUserID();
    }

    /** The peer's nickname, or its id when it has none. */
    public String getShowName() {
        return peer.getNickName().isEmpty() ? peer.getUserID() : peer.getNickName();
    }

    /** The peer's avatar URL ("" for none). */
    public String getFaceUrl() {
        return peer.getFaceUrl();
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    /** The latest message, sent or received; never null. */
    public V2TIMMessage getLastMessage() {
        return lastMessage;
    }
}
