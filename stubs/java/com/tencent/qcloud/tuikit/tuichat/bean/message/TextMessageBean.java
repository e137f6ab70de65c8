// Stand-in for TUIChat's TextMessageBean (com.tencent.qcloud.tuikit.tuichat.bean.message): a text message, and
// the stand-in's bean for a custom message it has no bean for.
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public class TextMessageBean extends TUIMessageBean {
    /** Shown for a custom message of an unknown businessID. */
    private static final String UNKNOWN_CUSTOM = "[自定义消息]";

    private String text;

    @Override
    public void onProcessMessage(V2TIMMessage msg) {
        text = msg.getTextElem() != null ? msg.getTextElem().getText() : UNKNOWN_CUSTOM;
    }

    @Override
    public String onGetDisplayString() {
        return text;
    }
}
