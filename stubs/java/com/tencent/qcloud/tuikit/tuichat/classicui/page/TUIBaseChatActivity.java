// Stand-in for TUIChat's TUIBaseChatActivity (com.tencent.qcloud.tuikit.tuichat.classicui.page): a chat screen
// whose subclass fills R.id.empty_view with the chat of the partner named in its intent, titled with the partner's
// nickname once the IM has it (its id when it has none, or the IM does not answer).
package com.tencent.qcloud.tuikit.tuichat.classicui.page;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Collections;
import java.util.List;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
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
        V2TIMManager.getInstance().getUsersInfo(Collections.singletonList(userId), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> users) {
                if (!users.isEmpty() && !users.get(0).getNickName().isEmpty()) info.setChatName(users.get(0).getNickName());
                onError(0, null); // then opens as without an answer
            }

            @Override
            public void onError(int code, String desc) {
                if (!isDestroyed()) initChat(info);
            }
        });
    }

    /** Shows the chat info names (a one-to-one chat) in R.id.empty_view. */
    public abstract void initChat(ChatInfo chatInfo);
}
