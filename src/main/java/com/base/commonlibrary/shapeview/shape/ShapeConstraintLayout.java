/*
 * A ConstraintLayout that reads the ShapeView attributes from its XML and paints them as its
 * background through ShapeBuilder. The builder is kept so code can change the shape later.
 */
package com.base.commonlibrary.shapeview.shape;

import android.content.Context;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 *    desc   : 支持 ShapeView 属性的 ConstraintLayout
 */
public class ShapeConstraintLayout extends ConstraintLayout {

    private final ShapeBuilder mShapeBuilder;

    public ShapeConstraintLayout(Context context) {
        this(context, null);
    }

    public ShapeConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super, so the XML background is already set; the builder replaces it
        // only when a shape attribute is present.
        mShapeBuilder = new ShapeBuilder(this, attrs);
    }

    public ShapeBuilder getShapeBuilder() {
        return mShapeBuilder;
    }
}
