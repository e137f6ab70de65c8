/*
 * Binds a card row from CustomDynamicMessageBean. It hides the base row's audio-unread,
 * translation, reply and multi-select parts, and shifts the content with a computed left margin.
 * The image is shown only when a URL exists, the time text is printed, and a tap on the card goes
 * to CommonBridge.showDongti with the bean's id.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.bridge.CommonBridge;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;

public class CustomDynamicMessageHolder extends MessageBaseHolder {
    public SimpleDraweeView dynamicIcon;
    public TextView tvTime;
    public TextView unreadAudioText;

    private ConstraintLayout llDongtai;
    private View msg_content_ll;
    private FrameLayout translationContentFrameLayout;
    private View msg_reply_detail_fl;

    public CustomDynamicMessageHolder(View itemView) {
        super(itemView);
        msg_content_ll = itemView.findViewById(R.id.msg_content_ll);
        dynamicIcon = itemView.findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.dynamicIcon);
        tvTime = itemView.findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.tvTime);
        llDongtai = itemView.findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.llDongtai);
        unreadAudioText = itemView.findViewById(R.id.audio_unread);
        translationContentFrameLayout = itemView.findViewById(R.id.translate_content_fl);
        msg_reply_detail_fl = itemView.findViewById(R.id.msg_reply_detail_fl);
    }

    @Override
    public int getVariableLayout() {
        return com.tencent.qcloud.tuikit.tuichat.R.layout.chat_dynamic_layout;
    }

    @Override
    public void layoutViews(TUIMessageBean msg, int position) {

        unreadAudioText.setVisibility(View.GONE);
        translationContentFrameLayout.setVisibility(View.GONE);
        msg_reply_detail_fl.setVisibility(View.GONE);
        mMutiSelectCheckBox.setVisibility(View.GONE);
        // The margin centres a block dip2px(260) wide on the screen, then moves it dip2px(16) to
        // the left. For example, on a 1080 px screen where dip2px(260) is 780 and dip2px(16) is
        // 48, the margin is (1080 - 780) / 2 - 48 = 102 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) msg_content_ll.getLayoutParams();
        layoutParams.leftMargin = (ScreenUtil.getScreenWidth(unreadAudioText.getContext()) - ScreenUtil.dip2px(260)) / 2 - ScreenUtil.dip2px(16);
        msg_content_ll.setLayoutParams(layoutParams);
        // Other message types skip this block, so the image, the time text and the click listener
        // stay as an earlier bind left them.
        if (msg instanceof CustomDynamicMessageBean) {
            CustomDynamicMessageBean dynamicMessageBean = (CustomDynamicMessageBean) msg;
            // TextUtils.isEmpty treats both null and empty as no URL and hides the image. The else
            // branch restores VISIBLE because a reused holder may still be hidden from an earlier
            // message.
            if (TextUtils.isEmpty(dynamicMessageBean.getUrl())) {
                dynamicIcon.setVisibility(View.GONE);
            } else {
                dynamicIcon.setVisibility(View.VISIBLE);
                dynamicIcon.setImageURI(Uri.parse(dynamicMessageBean.getUrl()));
            }
            tvTime.setText(dynamicMessageBean.getTime());
            // The listener is replaced on every bind, so a reused row reports the id of the
            // message it now shows. The id goes to whichever ShowDongtaiListener is registered,
            // and nothing happens if none is.
            llDongtai.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonBridge.getInstance().showDongti((((CustomDynamicMessageBean) msg).getId()));
                }
            });

        }

    }
}
