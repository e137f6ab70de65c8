/*
 * Shows a CustomEmoMessageBean's url as an animated GIF inside the message bubble. The bubble's
 * background and padding are removed so that only the image appears.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder;
import com.tencent.qcloud.tuikit.tuichat.R;

public class CustomEmoMessageHolder extends MessageContentHolder {

    private ImageView giftIcon;

    public CustomEmoMessageHolder(View itemView) {
        super(itemView);
        giftIcon = (ImageView) itemView.findViewById(R.id.giftIcon);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.chat_fift_layout;
    }

    @Override
    public void layoutVariableViews(TUIMessageBean msg, int position) {
        // Any other bean type returns before any view is touched, so the image keeps whatever a
        // previous bind loaded.
        if (!(msg instanceof CustomEmoMessageBean)) {
            return;
        }
        CustomEmoMessageBean emoticonMessageBean = (CustomEmoMessageBean) msg;
        Context context = giftIcon.getContext();
        Glide.with(context).asGif().load(emoticonMessageBean.getUrl()).into(giftIcon);

        // A clickable frame with its own listener consumes taps itself instead of letting them
        // reach parent views.
        msgContentFrame.setClickable(true);
        msgContentFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        if (this.msgArea != null) {
            msgArea.setBackground(null);
            msgArea.setPadding(0, 0, 0, 0);
        }
    }
}
