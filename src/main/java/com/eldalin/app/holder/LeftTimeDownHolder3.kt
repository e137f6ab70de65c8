/*
 * Counts down whole seconds on the main thread, reporting the plain number each second. A start of
 * 3 reports "3" at once, then "2", "1", "0", and stops.
 */
package com.eldalin.app.holder

import android.os.Handler
import android.os.Looper

/**
倒数
 */
class LeftTimeDownHolder3 {

    private var mLeftTime = 0

    var leftTimeListener: LeftTimeListener? = null

    private val mHandler = object : Handler(Looper.getMainLooper()) {}
    private val downRunnable = object : Runnable {
        override fun run() {
            mLeftTime -= 1
            getLeftTime(mLeftTime)
            // Stops after reporting zero; release() can also stop it early.
            if (mLeftTime > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                release()
            }
        }

    }

    fun startDown(leftTime: Int) {
        getLeftTime(leftTime)
        mLeftTime = leftTime
        mHandler.postDelayed(downRunnable, 1000)
    }

    private fun getLeftTime(time: Int) {
        leftTimeListener?.onLeftTime("$time")
    }

    fun release() {
        mLeftTime = 0
        mHandler.removeCallbacks(downRunnable)
    }

    interface LeftTimeListener {
        fun onLeftTime(second: String)
    }
}
