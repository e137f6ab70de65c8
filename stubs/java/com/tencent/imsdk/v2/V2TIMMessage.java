// Stand-in for Tencent IM (com.tencent.imsdk.v2): V2TIMMessage, a text or custom message as the chat
// service (stubs/backend Chat.java) stores it.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.Base64;

public class V2TIMMessage {
    public static final int V2TIM_PRIORITY_NORMAL = 2;

    private final String msgID;
    private final String sender;
    private final long timestamp;
    private final boolean self;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;

    /** From the service's {msgID, sender, text | data (base64), timestamp}, as seen by user me. */
    V2TIMMessage(JsonObject json, String me) {
        msgID = str(json, "msgID");
        sender = str(json, "sender");
        timestamp = json.has("timestamp") ? json.get("timestamp").getAsLong() : 0;
        self = sender != null && sender.equals(me);
        String text = str(json, "text"), data = str(json, "data");
        textElem = text == null ? null : new V2TIMTextElem(text);
        customElem = data == null ? null : new V2TIMCustomElem(Base64.getDecoder().decode(data));
    }

    private static String str(JsonObject json, String key) {
        JsonElement e = json.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    public String getMsgID() {
        return msgID;
    }

    /** The sender's user id ("admin" for the server's own messages). */
    public String getSender() {
        return sender;
    }

    /** Seconds since 1970, set by the server. */
    public long getTimestamp() {
        return timestamp;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return self;
    }

    /** The text of a text message; null for a custom message. */
    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    /** The bytes of a custom message; null for a text message. */
    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }
}
