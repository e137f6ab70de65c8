/*
 * Counts up from the stored time, starting at zero, adding 1000 ms each second and reporting hh,
 * mm, ss strings. It has no end and only release() stops it, which also resets the time to zero.
 */
package com.eldalin.app.holder

import android.os.Handler
import android.os.Looper

/**
初始时间为0，正序，每条 +1000
 */
class LeftTimeDownHolder4 {

    private var mLeftTime = 0L


    private var leftTimeListener: LeftTimeListener? = null
    fun setLeftTimeListener(leftTimeListener: LeftTimeListener?) { this.leftTimeListener = leftTimeListener }

    private val mHandler = object : Handler(Looper.getMainLooper()) {}
    private val downRunnable = object : Runnable {
        override fun run() {
            mLeftTime += 1000
            getLeftTime(mLeftTime)

                // Reposts every second with no limit; only release() removes it.
                mHandler.postDelayed(this, 1000)

        }

    }

    fun startDown() {
        getLeftTime(mLeftTime)
        mHandler.postDelayed(downRunnable, 1000)
    }

    private fun getLeftTime(time: Long) {
        // After 65 ticks the time is 65,000 ms, reported as "00", "01", "05".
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
