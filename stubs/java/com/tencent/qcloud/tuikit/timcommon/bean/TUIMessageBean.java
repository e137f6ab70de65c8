// Stand-in for TIMCommon's TUIMessageBean (com.tencent.qcloud.tuikit.timcommon.bean): one chat message as the
// chat list shows it, made from a V2TIMMessage.
package com.tencent.qcloud.tuikit.timcommon.bean;

import com.tencent.imsdk.v2.V2TIMMessage;

public abstract class TUIMessageBean {
    private V2TIMMessage v2TIMMessage;
    private String id;

    /** Keeps msg and takes its message id as this bean's id, then reads the content with onProcessMessage. */
    public void setV2TIMMessage(V2TIMMessage msg) {
        v2TIMMessage = msg;
        id = msg.getMsgID();
        onProcessMessage(msg);
    }

    public V2TIMMessage getV2TIMMessage() {
        return v2TIMMessage;
    }

    /** True when the logged-in user sent it. */
    public boolean isSelf() {
        return v2TIMMessage != null && v2TIMMessage.isSelf();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** Reads this message's content from msg. */
    public abstract void onProcessMessage(V2TIMMessage msg);

    /** The one-line text shown for it, e.g. as a conversation's last message. */
    public abstract String onGetDisplayString();

    /** The quote type used when replying to it; none by default. */
    public Class<? extends TUIReplyQuoteBean> getReplyQuoteBeanClass() {
        return null;
    }
}
