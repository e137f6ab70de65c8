package com.eldalin.app.im;

import com.eldalin.app.utils.AppUtil;
import com.tencent.qcloud.tuikit.tuiconversation.classicui.page.TUIConversationFragment;

/**
 * The Messages tab's conversation list (MsgFragment adds it after the IM login). A conversation opens
 * its chat through AppUtil.goChat.
 */
public class LiXinTUIConversationFragment extends TUIConversationFragment {

    @Override
    protected void onConversationClick(String userId) {
        AppUtil.Companion.goChat(getContext(), userId);
    }
}
