/*
 * A ViewPager whose swipe paging can be switched off with setScroll(false). While it is off, both
 * touch overrides return false, so the pager neither intercepts touches from its children nor
 * consumes touches itself.
 */
package com.eldalin.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

open class LiXinViewPager : ViewPager {
    private var isScroll = true

    fun setScroll(isScroll: Boolean){
        this.isScroll = isScroll
    }

    constructor(context: Context) : super(context)
    constructor(context: Context, attr: AttributeSet?) : super(context, attr)

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        if (isScroll)
            return super.onTouchEvent(ev)
        else
            return false
    }
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (isScroll)
            return super.onInterceptTouchEvent(ev)
        else
            return false
    }
}
