/*
 * A message model for the custom_message_pipei type. It parses the custom element's JSON payload
 * into two icon strings and two id strings, and it returns a fixed display label whatever the
 * content.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

import java.util.HashMap;

public class CustomCPMessageBean extends TUIMessageBean {
    public String businessID = "custom_message_pipei";

    public String lefticon;
    public String leftid;
    public String righticon;
    public String rightid;


    @Override
    public void onProcessMessage(V2TIMMessage v2TIMMessage) {
        // The bytes are decoded with the platform default charset. Malformed JSON throws inside
        // fromJson before any field is assigned, so all four fields keep their earlier values.
        byte[] data = v2TIMMessage.getCustomElem().getData();
        String str = new String(data);

        Gson gson = new Gson();
        try {
            HashMap customCPBean = null;
            customCPBean = gson.fromJson(str, HashMap.class);
            if (customCPBean == null) {
                return;
            }
            // A key that is absent from the JSON sets its field to null.
            this.lefticon = (String) customCPBean.get("lefticon");
            this.leftid = (String) customCPBean.get("leftid");
            this.righticon = (String) customCPBean.get("righticon");
            this.rightid = (String) customCPBean.get("rightid");
        } catch (JsonSyntaxException e) {
            return;
        }


    }

    @Override
    public String onGetDisplayString() {
        String info = "[CP速配]";

        return info;
    }


}
