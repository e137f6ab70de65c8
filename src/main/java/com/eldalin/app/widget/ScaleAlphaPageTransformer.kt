package com.eldalin.app.widget

import android.view.View
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs
import kotlin.math.min

/**
 * Shrinks and fades pages as they move away from the centre: the current page is at full size
 * and opacity, its neighbours (one page away or more) at MIN_SCALE and MIN_ALPHA.
 */
class ScaleAlphaPageTransformer : ViewPager.PageTransformer {

    override fun transformPage(page: View, position: Float) {
        val offset = min(abs(position), 1f)
        val scale = 1f - (1f - MIN_SCALE) * offset
        page.scaleX = scale
        page.scaleY = scale
        page.alpha = 1f - (1f - MIN_ALPHA) * offset
    }

    companion object {
        private const val MIN_SCALE = 0.85f
        private const val MIN_ALPHA = 0.5f
    }
}
