/*
 * Only writes the outcome of an IM message send to the debug log, with the code and description on
 * failure; nothing is retried or shown to the user.
 */
package com.eldalin.app.activity

import com.eldalin.app.utils.AppUtil
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback

// 发消息回调
class LiveRoomSendMsgCallback : V2TIMValueCallback<V2TIMMessage> {
    override fun onSuccess(v2TIMMessage: V2TIMMessage?) {
        //消息发送成功
        AppUtil.debug("IM SEND MSG ", "-->onSuccess");
    }

    override fun onError(code: Int, desc: String?) {
        AppUtil.debug("IM SEND MSG ", "-->onError $code $desc");
    }
}
