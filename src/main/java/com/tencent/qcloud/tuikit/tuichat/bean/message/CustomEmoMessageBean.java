/*
 * A message model for the custom_message_biaoqing type. It reads a single url from the custom
 * element's JSON, names CustomLinkReplyQuoteBean as its reply-quote class, and returns a fixed
 * display label.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;

import java.util.HashMap;

public class CustomEmoMessageBean extends TUIMessageBean {
    public String businessID = "custom_message_biaoqing";

    private String url;


    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }




    /**
     * Decodes with the platform default charset and parses the JSON into a map. Malformed JSON
     * throws before url is touched, so url keeps its old value, while a payload without a url key
     * sets it to null.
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
        String info = "[表情]";

        return info;
    }


}
