package com.eldalin.app.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View

class BitmapUtils {
    companion object {
        /**
         * Draws view into a bitmap of its laid-out size. A view not laid out yet is first measured
         * at its wanted size and laid out at 0,0.
         */
        fun convertMeasureBitmap(view: View): Bitmap {
            if (view.width <= 0 || view.height <= 0) {
                val spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                view.measure(spec, spec)
                view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            }
            val bitmap = Bitmap.createBitmap(
                maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888
            )
            view.draw(Canvas(bitmap))
            return bitmap
        }
    }
}
