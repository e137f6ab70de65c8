// Part of the TUIChat stand-in: shows a message as its display string, with emojis, in a bubble.
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message;

import android.view.View;
import android.widget.TextView;

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager;
import com.tencent.qcloud.tuikit.tuichat.R;

/**
 * Renders the message's display string into tui_msg_text, with face keys shown as icons, inside
 * the bubble its superclass places.
 */
public class TextMessageHolder extends MessageContentHolder {
    private final TextView textView;

    public TextMessageHolder(View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.tui_msg_text);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.tui_message_text;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        FaceManager.handlerEmojiText(textView, msg.onGetDisplayString(), false);
    }
}
