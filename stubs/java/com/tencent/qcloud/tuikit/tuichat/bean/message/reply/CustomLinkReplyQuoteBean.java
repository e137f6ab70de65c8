// Stand-in for TUIChat's CustomLinkReplyQuoteBean (com.tencent.qcloud.tuikit.tuichat.bean.message.reply): the
// quote type the project's custom messages name. This stand-in has no replies, so nothing reads it.
package com.tencent.qcloud.tuikit.tuichat.bean.message.reply;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIReplyQuoteBean;

public class CustomLinkReplyQuoteBean extends TUIReplyQuoteBean {
}
