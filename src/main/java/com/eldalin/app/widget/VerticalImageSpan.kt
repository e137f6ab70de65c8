package com.eldalin.app.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ImageSpan

/**
 * ImageSpan drawn centred on the text line rather than on the baseline. Callers size it through
 * getDrawable().setBounds(...); the line grows if the image is taller than the text.
 */
class VerticalImageSpan(bitmap: Bitmap) : ImageSpan(bitmap) {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val bounds = drawable.bounds
        if (fm != null) {
            val textFm = paint.fontMetricsInt
            val centerY = (textFm.ascent + textFm.descent) / 2
            val half = bounds.height() / 2
            fm.ascent = minOf(textFm.ascent, centerY - half)
            fm.descent = maxOf(textFm.descent, centerY + half)
            fm.top = minOf(textFm.top, fm.ascent)
            fm.bottom = maxOf(textFm.bottom, fm.descent)
        }
        return bounds.right
    }

    override fun draw(
        canvas: Canvas, text: CharSequence?, start: Int, end: Int,
        x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val d = drawable
        val textFm = paint.fontMetricsInt
        val transY = y + (textFm.ascent + textFm.descent) / 2 - d.bounds.height() / 2
        canvas.save()
        canvas.translate(x, transY.toFloat())
        d.draw(canvas)
        canvas.restore()
    }
}
