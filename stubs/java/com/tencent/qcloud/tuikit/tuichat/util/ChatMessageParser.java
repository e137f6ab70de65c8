// Part of the TUIChat stand-in (the project's customised TUIChat module): turns a V2TIMMessage into its
// TUIMessageBean and names the holder that shows it.
package com.tencent.qcloud.tuikit.tuichat.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCPMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomCPMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDynamicMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDynamicMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomEmoMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomEmoMessageHolder;
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomGiftMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.TextMessageHolder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public final class ChatMessageParser {

    /** One of the project's custom messages: its bean, and its holder (null: shown as text). */
    private static final class Custom {
        final Class<? extends TUIMessageBean> bean;
        final Class<? extends MessageBaseHolder> holder;

        Custom(Class<? extends TUIMessageBean> bean, Class<? extends MessageBaseHolder> holder) {
            this.bean = bean;
            this.holder = holder;
        }
    }

    /** The project's custom messages by the "businessID" in their JSON data (as in each bean's businessID). */
    private static final Map<String, Custom> CUSTOM = new HashMap<>();

    static {
        CUSTOM.put("custom_message_pipei", new Custom(CustomCPMessageBean.class, CustomCPMessageHolder.class));
        CUSTOM.put("custom_message_dongtai", new Custom(CustomDynamicMessageBean.class, CustomDynamicMessageHolder.class));
        CUSTOM.put("custom_message_biaoqing", new Custom(CustomEmoMessageBean.class, CustomEmoMessageHolder.class));
        CUSTOM.put("custom_message_gift", new Custom(CustomGiftMessageBean.class, null));
    }

    private ChatMessageParser() {
    }

    /**
     * The bean for msg, its content read: a custom message of a known businessID gets its bean, any other
     * message a TextMessageBean. A bean's own parsing errors propagate.
     */
    public static TUIMessageBean parseMessage(V2TIMMessage msg) {
        TUIMessageBean bean = null;
        if (msg.getCustomElem() != null) {
            Custom custom = CUSTOM.get(businessID(msg.getCustomElem().getData()));
            if (custom != null) {
                try {
                    bean = custom.bean.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        if (bean == null) bean = new TextMessageBean();
        bean.setV2TIMMessage(msg);
        return bean;
    }

    /** The holder that shows bean: its custom message's holder, else TextMessageHolder. */
    public static Class<? extends MessageBaseHolder> getHolderClass(TUIMessageBean bean) {
        for (Custom custom : CUSTOM.values()) {
            if (custom.bean == bean.getClass() && custom.holder != null) return custom.holder;
        }
        return TextMessageHolder.class;
    }

    /** The string "businessID" of data's JSON object, or null. */
    private static String businessID(byte[] data) {
        try {
            JsonElement json = JsonParser.parseString(new String(data, StandardCharsets.UTF_8));
            if (!json.isJsonObject()) return null;
            JsonElement id = json.getAsJsonObject().get("businessID");
            return id != null && id.isJsonPrimitive() ? id.getAsString() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
