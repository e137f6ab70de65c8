// Stand-in for TIMCommon's MaxWidthFrameLayout (com.tencent.qcloud.tuikit.timcommon.component): a FrameLayout
// no wider than maxWidthPx.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MaxWidthFrameLayout extends FrameLayout {
    /** The widest this view measures, in px; 0 or less: no limit. Takes effect at the next layout. */
    public int maxWidthPx;

    public MaxWidthFrameLayout(Context context) {
        super(context);
    }

    public MaxWidthFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MaxWidthLinearLayout.limit(widthMeasureSpec, maxWidthPx), heightMeasureSpec);
    }
}
