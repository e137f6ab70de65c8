/*
 * Draws its text span with a two-color linear gradient, either across the text width or down the
 * glyph height of the line. getSize measures the text and stores the width in mSize, and draw
 * reads that value back. The layout's call to getSize must therefore come before draw.
 */
package com.dorrivik.baselibrary.utils;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.text.style.ReplacementSpan;

public class LinearGradientFontSpan extends ReplacementSpan {
    private int mSize;
    private int startColor = Color.BLUE;
    private int endColor = Color.RED;
    private boolean isLeftToRight = true;

    public LinearGradientFontSpan() {

    }

    public LinearGradientFontSpan(int startColor, int endColor, boolean isLeftToRight) {
        this.startColor = startColor;
        this.endColor = endColor;
        this.isLeftToRight = isLeftToRight;
    }

    @Override
    public int getSize(Paint paint, CharSequence charSequence, int i, int i1, Paint.FontMetricsInt fontMetricsInt) {
        // Returns the width only; the font metrics are left unchanged, so the line height stays
        // that of the paint.
        mSize = (int) paint.measureText(charSequence, i, i1);
        return mSize;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int i, int i1, float v, int i2, int i3, int i4, Paint paint) {
        Shader mShader;
        if (isLeftToRight) {
            // Gradient spans x v..v + mSize, e.g. v..v + 120 for text 120 px wide; REPEAT tiles it beyond.
            mShader = new LinearGradient(v, 0, v + mSize, 0, startColor, endColor, Shader.TileMode.REPEAT);
        } else {
            // The vertical gradient runs from baseline plus ascent (negative) to baseline plus
            // descent; for example, baseline 40 with ascent -30 and descent 8 spans y 10 to 48.
            mShader = new LinearGradient(0, i3 + paint.ascent(), 0, i3 + paint.descent(), startColor, endColor, Shader.TileMode.REPEAT);
        }
        paint.setShader(mShader);
        canvas.drawText(charSequence, i, i1, v, i3, paint);
    }

    public void setLeftToRight(boolean leftToRight) {
        isLeftToRight = leftToRight;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }
}
