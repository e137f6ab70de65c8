// Stand-in for TIMCommon's MessageBaseHolder (com.tencent.qcloud.tuikit.timcommon.classicui.widget.message):
// the holder of one chat message row (layout tui_message_item) with the message's own views in msgContentFrame.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qcloud.tuicore.util.ScreenUtil;
import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthFrameLayout;
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthLinearLayout;

/**
 * itemView is an inflated tui_message_item. The constructor inflates getVariableLayout() into
 * msgContentFrame, so a subclass finds its own views in itemView right after super(itemView).
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {
    /** Holds the message's own views; a MaxWidthFrameLayout. */
    protected FrameLayout msgContentFrame;
    /** The bubble around msgContentFrame; a MaxWidthLinearLayout. */
    protected LinearLayout msgArea;
    /** Multi-select box; hidden (this stand-in has no multi-select). */
    protected CheckBox mMutiSelectCheckBox;

    public MessageBaseHolder(View itemView) {
        super(itemView);
        msgContentFrame = itemView.findViewById(R.id.tui_msg_content_fl);
        msgArea = itemView.findViewById(R.id.tui_msg_area);
        mMutiSelectCheckBox = itemView.findViewById(R.id.tui_select_checkbox);
        // a bubble is at most two thirds of the screen wide
        int maxWidth = ScreenUtil.getScreenWidth(itemView.getContext()) * 2 / 3;
        ((MaxWidthFrameLayout) msgContentFrame).maxWidthPx = maxWidth;
        ((MaxWidthLinearLayout) msgArea).maxWidthPx = maxWidth;
        int layout = getVariableLayout();
        if (layout != 0) LayoutInflater.from(itemView.getContext()).inflate(layout, msgContentFrame, true);
    }

    /** The layout of the message's own views, or 0 for none. Called from the constructor. */
    public abstract int getVariableLayout();

    /** Shows msg, the item at position, in this row. */
    public abstract void layoutViews(TUIMessageBean msg, int position);
}
