// Stand-in for TUIChat's TUIBaseChatActivity (com.tencent.qcloud.tuikit.tuichat.classicui.page): a chat screen
// whose subclass fills R.id.empty_view with the chat of the partner named in its intent.
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.qcloud.tuikit.tuichat.R;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;

public abstract class TUIBaseChatActivity extends AppCompatActivity {
    /** Intent extra (String): the chat partner's user id. Without it the activity finishes. */
    public static final String CHAT_ID = "chatId";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tui_chat_activity);
        String userId = getIntent().getStringExtra(CHAT_ID);
        if (TextUtils.isEmpty(userId)) {
            finish();
            return;
        }
        ChatInfo info = new ChatInfo();
        info.setType(ChatInfo.TYPE_C2C);
        info.setId(userId);
        info.setChatName(userId);
        initChat(info);
    }

    /** Shows the chat info names (a one-to-one chat) in R.id.empty_view. */
    public abstract void initChat(ChatInfo chatInfo);
}
