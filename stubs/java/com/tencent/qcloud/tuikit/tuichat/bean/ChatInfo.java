// Stand-in for TUIChat's ChatInfo (com.tencent.qcloud.tuikit.tuichat.bean): which chat a chat screen shows.
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class ChatInfo implements Serializable {
    private static final long serialVersionUID = 1L;
    /** A one-to-one chat, the only kind this stand-in has. */
    public static final int TYPE_C2C = 1;

    private int type = TYPE_C2C;
    private String id;
    private String chatName;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The chat partner's user id. */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The title shown for the chat. */
    public String getChatName() {
        return chatName;
    }

    public void setChatName(String chatName) {
        this.chatName = chatName;
    }
}
