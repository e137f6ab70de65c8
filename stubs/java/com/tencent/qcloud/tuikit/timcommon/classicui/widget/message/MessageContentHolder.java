// Stand-in for TIMCommon's MessageContentHolder (com.tencent.qcloud.tuikit.timcommon.classicui.widget.message):
// a message shown in a bubble, on the right when the user sent it and on the left otherwise.
package com.tencent.qcloud.tuikit.timcommon.classicui.widget.message;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.qcloud.tuikit.timcommon.R;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;

public abstract class MessageContentHolder extends MessageBaseHolder {
    private final View contentRow;

    public MessageContentHolder(View itemView) {
        super(itemView);
        contentRow = itemView.findViewById(R.id.msg_content_ll);
    }

    /** Places the bubble by sender and gives it its background, then calls layoutVariableViews. */
    @Override
    public void layoutViews(TUIMessageBean msg, int position) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentRow.getLayoutParams();
        params.gravity = msg.isSelf() ? Gravity.END : Gravity.START;
        contentRow.setLayoutParams(params);
        msgArea.setBackgroundResource(msg.isSelf() ? R.drawable.tui_bubble_self : R.drawable.tui_bubble_other);
        layoutVariableViews(msg, position);
    }

    /** Shows msg's own content in the views of getVariableLayout(). */
    public abstract void layoutVariableViews(TUIMessageBean msg, int position);
}
