// Stand-in for TUIChat's TUIChatUtils (com.tencent.qcloud.tuikit.tuichat.util).
package com.tencent.qcloud.tuikit.tuichat.util;

import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public class TUIChatUtils {
    private TUIChatUtils() {
    }

    /** True for a ChatInfo type of a one-to-one chat. */
    public static boolean isC2CChat(int chatType) {
        return chatType == ChatInfo.TYPE_C2C;
    }
}
