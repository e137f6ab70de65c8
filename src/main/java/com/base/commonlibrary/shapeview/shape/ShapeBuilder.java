/*
 * Reads the ShapeView fill, stroke and corner attributes from a view's XML into fields and paints
 * them as a GradientDrawable background. The constructor paints at once only when at least one
 * ShapeView attribute was set. The setters only change fields, so a caller must call into again
 * before a change shows. Each setter returns the builder so calls can be chained.
 */
package com.base.commonlibrary.shapeview.shape;

import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.eldalin.app.R;

/**
 *    desc   : 形状背景构建器，读取 ShapeView 属性，into 时设为 View 的背景（未设属性时保留原背景）
 */
public final class ShapeBuilder {

    private int mSolidColor;
    private int mStrokeColor;
    private int mStrokeWidth;
    private float mTopLeftRadius;
    private float mTopRightRadius;
    private float mBottomLeftRadius;
    private float mBottomRightRadius;

    public ShapeBuilder(View view, AttributeSet attrs) {
        TypedArray array = view.getContext().obtainStyledAttributes(attrs, R.styleable.ShapeView);
        // Colour 0 is fully transparent, so an unset fill or stroke colour draws nothing visible.
        mSolidColor = array.getColor(R.styleable.ShapeView_shapeSolidColor, 0);
        mStrokeColor = array.getColor(R.styleable.ShapeView_shapeStrokeColor, 0);
        mStrokeWidth = array.getDimensionPixelSize(R.styleable.ShapeView_shapeStrokeWidth, 0);
        // This single radius is the fallback for each corner: with shapeCornersRadius 8dp and
        // shapeCornersTopLeftRadius 0, the top-left corner is 0 and the other three are 8dp, all
        // in pixels.
        float radius = array.getDimension(R.styleable.ShapeView_shapeCornersRadius, 0);
        mTopLeftRadius = array.getDimension(R.styleable.ShapeView_shapeCornersTopLeftRadius, radius);
        mTopRightRadius = array.getDimension(R.styleable.ShapeView_shapeCornersTopRightRadius, radius);
        mBottomLeftRadius = array.getDimension(R.styleable.ShapeView_shapeCornersBottomLeftRadius, radius);
        mBottomRightRadius = array.getDimension(R.styleable.ShapeView_shapeCornersBottomRightRadius, radius);
        // A view that sets no shape attribute keeps its own background.
        boolean shaped = array.getIndexCount() > 0;
        // The index count is read above because the array may not be used after recycle.
        array.recycle();
        if (shaped) {
            into(view);
        }
    }

    public ShapeBuilder setShapeSolidColor(int color) {
        mSolidColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeColor(int color) {
        mStrokeColor = color;
        return this;
    }

    public ShapeBuilder setShapeStrokeWidth(int width) {
        mStrokeWidth = width;
        return this;
    }

    public ShapeBuilder setShapeCornersRadius(int radius) {
        // This overwrites all four corners, including any set one by one before.
        mTopLeftRadius = mTopRightRadius = mBottomLeftRadius = mBottomRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopLeftRadius(int radius) {
        mTopLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersTopRightRadius(int radius) {
        mTopRightRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersBottomLeftRadius(int radius) {
        mBottomLeftRadius = radius;
        return this;
    }

    public ShapeBuilder setShapeCornersBottomRightRadius(int radius) {
        mBottomRightRadius = radius;
        return this;
    }

    public void into(View view) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(mSolidColor);
        drawable.setStroke(mStrokeWidth, mStrokeColor);
        // GradientDrawable takes an x and a y radius per corner, in the order top-left, top-right,
        // bottom-right, bottom-left, so each value appears twice to give round corners.
        drawable.setCornerRadii(new float[]{mTopLeftRadius, mTopLeftRadius, mTopRightRadius, mTopRightRadius,
                mBottomRightRadius, mBottomRightRadius, mBottomLeftRadius, mBottomLeftRadius});
        // This replaces whatever background the view had, including one set in XML.
        view.setBackground(drawable);
    }
}
