// Stand-in for com.view.text's extension functions (com.view.text.ex): a view drawn to a bitmap, and coloured text runs.
package com.view.text.ex

import android.graphics.Bitmap
import android.graphics.Canvas
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

/** Measures and lays the view out at its wanted size and draws it into a new bitmap (at least 1x1). */
fun View.convertViewToBitmap(): Bitmap {
    val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    measure(unspecified, unspecified)
    layout(0, 0, measuredWidth, measuredHeight)
    val bitmap = Bitmap.createBitmap(measuredWidth.coerceAtLeast(1), measuredHeight.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

/** Colours every occurrence of specificText in the current text, keeping the spans it already has. */
fun TextView.setSpecificTextColor(color: Int, specificText: String) {
    if (specificText.isEmpty()) return
    val spannable = SpannableStringBuilder(text)
    var start = spannable.indexOf(specificText)
    while (start >= 0) {
        val end = start + specificText.length
        spannable.setSpan(ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        start = spannable.indexOf(specificText, end)
    }
    text = spannable
}
