// Stand-in for TIMCommon's TUIReplyQuoteBean (com.tencent.qcloud.tuikit.timcommon.bean): the type a message
// names for its quote when replied to. This stand-in has no replies, so nothing reads it.
package com.tencent.qcloud.tuikit.timcommon.bean;

public class TUIReplyQuoteBean {
}
