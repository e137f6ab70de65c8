/*
 * A message model for the custom_message_gift type. It parses url, effect, giftname and giftnum
 * from the custom element's JSON and stores giftnum as text whichever JSON form it arrives in. It
 * also names CustomLinkReplyQuoteBean as its reply-quote class and returns a fixed display label.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;

import java.util.HashMap;

public class CustomGiftMessageBean extends TUIMessageBean {
    public static final int CUSTOM_CARD_ID = 30;

    public String businessID = "custom_message_gift";

    private String url;

    private String effect;

    /**
     * These two are public and written directly by onProcessMessage, whereas url and effect are
     * private and have accessors.
     */
    public String giftname;
    public String giftnum;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    /**
     * Malformed JSON throws inside fromJson before any assignment, so all four fields stay
     * unchanged; a missing key sets its field to null.
     */
    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String str = new String(data);

        Gson gson = new Gson();
        try {
            HashMap customAudioBean = null;
            customAudioBean = gson.fromJson(str, HashMap.class);
            if (customAudioBean == null) {
                return;
            }
            this.url = (String) customAudioBean.get("url");
            this.effect = (String) customAudioBean.get("effect");
            this.giftname = (String) customAudioBean.get("giftname");
            // giftnum may arrive as a JSON string, such as "3", or as a bare 3, which Gson parses
            // as a Double and is turned back into its whole-number text.
            Object giftnumValue = customAudioBean.get("giftnum");
            // longValue truncates toward zero, so a bare 3.7 is stored as "3" and -2.5 as "-2",
            // and a missing key leaves giftnum null.
            this.giftnum = giftnumValue instanceof Number ? String.valueOf(((Number) giftnumValue).longValue()) : (String) giftnumValue;
        } catch (JsonSyntaxException e) {
            return;
        }


    }

    @Override
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return CustomLinkReplyQuoteBean.class;
    }

    @Override
    public String onGetDisplayString() {
        String info = "[礼物]";

        return info;
    }


}
