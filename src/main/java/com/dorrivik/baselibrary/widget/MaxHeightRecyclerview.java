/*
 * Caps the height a RecyclerView measures to a pixel value read once from XML, by rewriting the
 * height spec before the normal measure.
 */
package com.dorrivik.baselibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.dorrivik.baselibrary.R;

/**
 * A RecyclerView no taller than its maxHeight attribute (no limit when unset); longer content
 * scrolls.
 */
public class MaxHeightRecyclerview extends RecyclerView {
    private int maxHeight;

    public MaxHeightRecyclerview(Context context) {
        this(context, null);
    }

    public MaxHeightRecyclerview(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightRecyclerView);
        // 0 when the attribute is missing, which leaves the measure untouched.
        maxHeight = a.getDimensionPixelSize(R.styleable.MaxHeightRecyclerView_maxHeight, 0);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > maxHeight)) {
            // With maxHeight 300 and a parent of 500px or an unspecified height, the spec becomes
            // at most 300; 120px of items still measure 120.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
