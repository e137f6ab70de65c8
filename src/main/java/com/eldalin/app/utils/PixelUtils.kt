/*
 * Converts dp and sp to pixels using the context's display metrics, and reads the default
 * display's size in pixels.
 */
package com.eldalin.app.utils

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager

class PixelUtils {
    companion object {
        fun dip2px(context: Context?, dpValue: Float): Int {
            val scale = context?.resources?.displayMetrics?.density ?: 0f
            // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.75 gives 27.5 +
            // 0.5 = 28. A null context makes scale 0, so the result is 0.
            return (dpValue * scale + 0.5f).toInt()
        }
        fun sp2px(context: Context?, sp: Float): Float {
            return (TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                sp,
                context?.resources?.displayMetrics)
                    )
        }
        /**
         * 获得屏幕宽度
         */
        fun getScreenWidth(context: Context?): Int {
            // context must be non-null despite its type, since a null makes this cast throw.
            val manager =
                context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            manager.getDefaultDisplay().getMetrics(outMetrics)
            return outMetrics.widthPixels
        }

        /**
         * 获得屏幕高度
         */
        fun getScreenHeight(context: Context?): Int {
            val manager =
                context?.getSystemService(Context.WINDOW_SERVICE) as WindowManager
            val outMetrics = DisplayMetrics()
            manager.getDefaultDisplay().getMetrics(outMetrics)
            return outMetrics.heightPixels
        }
    }
}
