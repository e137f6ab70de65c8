// Stand-in for TIMCommon's UnreadCountTextView (com.tencent.qcloud.tuikit.timcommon.component): a TextView
// drawn as a red badge, at least as wide as it is tall, with its text centred.
package com.tencent.qcloud.tuikit.timcommon.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Fills its whole box with a rounded rectangle whose corner radius is half its height, then draws
 * the text on top. When it is narrower than it is tall, it widens toward its height, so short
 * counts draw as circles.
 */
public class UnreadCountTextView extends AppCompatTextView {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public UnreadCountTextView(Context context) {
        this(context, null);
    }

    public UnreadCountTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FF3B30"));
        setGravity(Gravity.CENTER);
        // white text unless the layout names a colour
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) setTextColor(Color.WHITE);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getMeasuredWidth() < getMeasuredHeight()) {
            setMeasuredDimension(resolveSize(getMeasuredHeight(), widthMeasureSpec), getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        rect.set(0, 0, getWidth(), getHeight());
        float r = getHeight() / 2f;
        canvas.drawRoundRect(rect, r, r, paint);
        super.onDraw(canvas);
    }
}
