// Stand-in for TUIChat's C2CChatPresenter (com.tencent.qcloud.tuikit.tuichat.presenter): one one-to-one chat
// through the IM stand-in: its history, the messages sent in it and the ones the partner sends.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.MessageAdapter;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuichat.util.TUIChatLog;

import java.util.ArrayList;
import java.util.List;

public class C2CChatPresenter {
    private static final String TAG = "C2CChatPresenter";
    private static final int HISTORY_COUNT = 100;

    private ChatInfo chatInfo;
    private MessageAdapter adapter;

    private final V2TIMAdvancedMsgListener msgListener = new V2TIMAdvancedMsgListener() {
        @Override
        public void onRecvNewMessage(V2TIMMessage msg) {
            if (chatInfo == null || adapter == null || msg.isSelf() || !chatInfo.getId().equals(msg.getSender())) return;
            adapter.addMessage(ChatMessageParser.parseMessage(msg));
            markRead();
        }
    };

    /** Starts receiving the partner's new messages into the list (once setChatInfo and setMessageListAdapter). */
    public void initListener() {
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener);
    }

    /** Stops receiving. */
    public void removeListener() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener);
    }

    public void setChatInfo(ChatInfo chatInfo) {
        this.chatInfo = chatInfo;
    }

    public void setMessageListAdapter(MessageAdapter adapter) {
        this.adapter = adapter;
    }

    /** Fills the list with the last HISTORY_COUNT messages of the chat, then marks the chat read. */
    public void loadMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(chatInfo.getId(), HISTORY_COUNT,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> history) {
                        List<TUIMessageBean> beans = new ArrayList<>();
                        for (V2TIMMessage msg : history) beans.add(ChatMessageParser.parseMessage(msg));
                        if (adapter != null) adapter.setMessages(beans);
                        markRead();
                    }

                    @Override
                    public void onError(int code, String desc) {
                        TUIChatLog.e(TAG, "history failed: " + code + " " + desc);
                    }
                });
    }

    /** Sends text to the partner; once the server took it, adds it to the list and calls callback. */
    public void sendTextMessage(String text, final V2TIMCallback callback) {
        V2TIMManager.getInstance().sendC2CTextMessage(text, chatInfo.getId(), new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage msg) {
                if (adapter != null) adapter.addMessage(ChatMessageParser.parseMessage(msg));
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                TUIChatLog.e(TAG, "send failed: " + code + " " + desc);
                if (callback != null) callback.onError(code, desc);
            }
        });
    }

    /** Clears the chat's unread count. */
    private void markRead() {
        V2TIMManager.getConversationManager().cleanConversationUnreadMessageCount("c2c_" + chatInfo.getId(), 0, 0, null);
    }
}
