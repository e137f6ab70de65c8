// Stand-in for TIMCommon's MaxWidthLinearLayout (com.tencent.qcloud.tuikit.timcommon.component): a LinearLayout
// no wider than maxWidthPx.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MaxWidthLinearLayout extends LinearLayout {
    /** The widest this view measures, in px; 0 or less: no limit. Takes effect at the next layout. */
    public int maxWidthPx;

    public MaxWidthLinearLayout(Context context) {
        super(context);
    }

    public MaxWidthLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(limit(widthMeasureSpec, maxWidthPx), heightMeasureSpec);
    }

    /** widthMeasureSpec capped at maxWidthPx (when above 0). */
    static int limit(int widthMeasureSpec, int maxWidthPx) {
        if (maxWidthPx <= 0) return widthMeasureSpec;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.UNSPECIFIED) return MeasureSpec.makeMeasureSpec(maxWidthPx, MeasureSpec.AT_MOST);
        return size > maxWidthPx ? MeasureSpec.makeMeasureSpec(maxWidthPx, mode) : widthMeasureSpec;
    }
}
