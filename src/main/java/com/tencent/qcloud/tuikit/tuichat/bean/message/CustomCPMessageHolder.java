/*
 * Binds a two-avatar message row. It raises the maximum width of both content containers to the
 * screen width, and hides the base row's audio-unread mark, multi-select box, translation area and
 * reply area. It also sets fixed side margins and loads the left and right icon URLs from
 * CustomCPMessageBean as circle-cropped images.
 */
package com.tencent.qcloud.tuikit.tuichat.bean.message;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageBaseHolder;
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthFrameLayout;
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthLinearLayout;
import com.tencent.qcloud.tuikit.tuichat.R;

public class CustomCPMessageHolder extends MessageBaseHolder {
    public ImageView riLeft;
    public ImageView riRight;
    private View msg_content_ll;
    private FrameLayout translationContentFrameLayout;
    private View msg_reply_detail_fl;
    public TextView unreadAudioText;

    /**
     * The two avatar views come from this module's layout, and the shared row parts come from
     * their timcommon ids. All of them must exist in the inflated row, or the later calls on them
     * fail on null.
     */
    public CustomCPMessageHolder(View itemView) {
        super(itemView);
        riLeft = itemView.findViewById(R.id.riLeft);
        riRight = itemView.findViewById(R.id.riRight);
        msg_content_ll = itemView.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.msg_content_ll);
        unreadAudioText = itemView.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.audio_unread);
        translationContentFrameLayout = itemView.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.translate_content_fl);
        msg_reply_detail_fl = itemView.findViewById(com.tencent.qcloud.tuikit.timcommon.R.id.msg_reply_detail_fl);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.chat_pipei_layout;
    }

    /**
     * Sets every view it touches on each call, so a reused holder does not keep an earlier
     * message's visibility, margins or images.
     */
    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        ((MaxWidthFrameLayout)msgContentFrame).maxWidthPx = ScreenUtil.getScreenWidth(unreadAudioText.getContext());
        ((MaxWidthLinearLayout)msgArea).maxWidthPx = ScreenUtil.getScreenWidth(unreadAudioText.getContext());
        unreadAudioText.setVisibility(View.GONE);
        mMutiSelectCheckBox.setVisibility(View.GONE);
        translationContentFrameLayout.setVisibility(View.GONE);
        msg_reply_detail_fl.setVisibility(View.GONE);
        // The margins are changed and then set back with setLayoutParams so the view lays out
        // again. For example, with a dip2px that scales by 3, the left margin becomes 30 px and
        // the right margin 45 px.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) msg_content_ll.getLayoutParams();
        layoutParams.leftMargin = ScreenUtil.dip2px(10);
        layoutParams.rightMargin = ScreenUtil.dip2px(15);
        msg_content_ll.setLayoutParams(layoutParams);

        // Glide ties each load to its ImageView, so a new bind replaces any pending request for
        // that view, and CircleCrop makes each avatar round. A payload without lefticon or
        // righticon gives Glide a null model.
        Glide.with(itemView.getContext()).load(((CustomCPMessageBean)msg).lefticon)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(riLeft);
        Glide.with(itemView.getContext()).load(((CustomCPMessageBean)msg).righticon)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .into(riRight);
        riLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        riRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

    }
}
