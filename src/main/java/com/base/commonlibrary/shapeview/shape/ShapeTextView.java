/*
 * An AppCompatTextView that reads the ShapeView attributes and paints them as its background
 * through ShapeBuilder. The builder is kept so that later changes can be applied with into.
 */
package com.base.commonlibrary.shapeview.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 *    desc   : 支持 ShapeView 属性的 TextView
 */
public class ShapeTextView extends AppCompatTextView {

    private final ShapeBuilder mShapeBuilder;

    public ShapeTextView(Context context) {
        this(context, null);
    }

    public ShapeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShapeBuilder = new ShapeBuilder(this, attrs);
    }

    public ShapeBuilder getShapeBuilder() {
        return mShapeBuilder;
    }
}
