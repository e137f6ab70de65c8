/*
 * Counts down from a time in milliseconds on the main thread and reports it as two-digit hour,
 * minute and second strings. startDown() reports the start value at once, then every second the
 * runnable subtracts 1000 ms, reports and posts itself again until the time is zero or below.
 * release() stops the ticking and clears the time.
 */
package com.eldalin.app.holder

import android.os.Handler
import android.os.Looper

class LeftTimeDownHolder {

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
            // The last value is reported before it stops, so the listener sees "00" seconds at the
            // end.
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
        // 3,725,000 ms gives hour 1, minute 2 and second 5, reported as "01", "02", "05"; hours
        // are not capped, so 100 or more shows three digits.
        val hour = time / (60 * 60 * 1000)
        val minute = (time - hour * 60 * 60 * 1000) / (60 * 1000)
        val second = (time - hour * 60 * 60 * 1000 - minute * 60 * 1000) / 1000
        leftTimeListener?.onLeftTime(
                if (hour < 10) "0$hour" else "$hour",
                if (minute < 10) "0$minute" else "$minute",
                if (second < 10) "0$second" else "$second",
        )
    }

    fun release() {
        mLeftTime = 0
        mHandler.removeCallbacks(downRunnable)
    }

    interface LeftTimeListener {
        fun onLeftTime(hour: String, minute: String, second: String)
    }
}
