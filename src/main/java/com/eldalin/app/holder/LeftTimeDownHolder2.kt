/*
 * Counts down from a time in milliseconds on the main thread and reports it as minute and second
 * strings. startDown() reports at once, then each second subtracts 1000 ms and reports until the
 * time reaches zero or below. release() stops the ticking.
 */
package com.eldalin.app.holder

import android.os.Handler
import android.os.Looper

class LeftTimeDownHolder2 {

    private var mLeftTime = 0L

    private var hour = 0
    private var minute = 0
    private var second = 0

    private var leftTimeListener: LeftTimeListener? = null
    fun setLeftTimeListener(leftTimeListener: LeftTimeListener?) { this.leftTimeListener = leftTimeListener }

    private val mHandler = object : Handler(Looper.getMainLooper()) {}
    private val downRunnable = object : Runnable {
        override fun run() {
            mLeftTime -= 1000
            getLeftTime(mLeftTime)
            if (mLeftTime > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                release()
            }
        }

    }

    fun startDown(leftTime: Long) {
        getLeftTime(leftTime)
        mLeftTime = leftTime
        mHandler.postDelayed(downRunnable, 1000)
    }

    private fun getLeftTime(time: Long) {
        // Minutes are not wrapped into hours: 3,725,000 ms gives minute 62 and second 5, reported
        // as "62", "05".
        val minute = (time) / (60 * 1000)
        val second = (time - minute * 60 * 1000) / 1000
        leftTimeListener?.onLeftTime(
                if (minute < 10) "0$minute" else "$minute",
                if (second < 10) "0$second" else "$second",
        )
    }

    /**
     * Also called by the runnable when the count ends.
     */
    fun release() {
        mLeftTime = 0
        mHandler.removeCallbacks(downRunnable)
    }

    interface LeftTimeListener {
        fun onLeftTime(minute: String, second: String)
    }
}
