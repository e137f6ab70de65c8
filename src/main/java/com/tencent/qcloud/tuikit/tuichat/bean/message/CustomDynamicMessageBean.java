/*
 * A message model for the custom_message_dongtai type. It reads url, time and id strings from the
 * custom element's JSON and exposes them through getters and setters. getId and setId are
 * overridden to use this class's own id field, and that id is what the dynamic row's click passes
 * to CommonBridge.showDongti.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;
import com.tencent.qcloud.tuikit.tuichat.bean.message.reply.CustomLinkReplyQuoteBean;

import java.util.HashMap;

public class CustomDynamicMessageBean extends TUIMessageBean {
    public String businessID = "custom_message_dongtai";

    private String url;

    private String time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Returns the id parsed from the payload's id key or given to setId, rather than any value
     * kept by the superclass.
     */
    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    private String id;



    /**
     * Decodes with the platform default charset and then parses the JSON into a map. On malformed
     * JSON the exception fires before any assignment, so earlier values stay; keys that are absent
     * become null.
     */
    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String str = new String(data);

        Gson gson = new Gson();
        try {
            HashMap customDynamicBean = null;
            customDynamicBean = gson.fromJson(str, HashMap.class);
            if (customDynamicBean == null) {
                return;
            }
            this.url = (String) customDynamicBean.get("url");
            this.time = (String) customDynamicBean.get("time");
            this.id = (String) customDynamicBean.get("id");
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
        String info = "[动态]";

        return info;
    }


}
