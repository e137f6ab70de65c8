/*
 * Counts a millisecond duration down on the main thread and reports zero-padded day, hour, minute
 * and second strings to an optional listener. startDown reports the starting value at once, stores
 * it and schedules downRunnable one second later. Each tick subtracts 1000 ms, reports again and
 * reschedules itself while time remains. release stops it.
 */
package com.eldalin.app.holder

import android.os.Looper

class LeftTimeDownHolder5 {

    /**
     * Remaining milliseconds, shared between startDown, the runnable and release.
     */
    private var mLeftTime = 0L

    private val mHandler = LeftTimeDownHandler(Looper.getMainLooper())

    interface LeftTimeListener {
        fun onLeftTime(day: String, hour: String, minute: String, second: String)
    }

    private var leftTimeListener: LeftTimeListener? = null
    /**
     * A listener set after startDown misses the first report but gets every later tick.
     */
    fun setLeftTimeListener(leftTimeListener: LeftTimeListener?) { this.leftTimeListener = leftTimeListener }

    fun startDown(leftTime: Long) {
        getLeftTime(leftTime)
        mLeftTime = leftTime
        mHandler.postDelayed(downRunnable, 1000)
    }

    private fun getLeftTime(time: Long) {
        var leftTime = time
        // Example: 90,061,000 ms gives day 1, hour 1, minute 1, second 1, reported as "01" each.
        // Any part under a second is dropped, and values of 10 or more, such as day 12, are not
        // padded.
        val day: Long = leftTime / (24 * 60 * 60 * 1000)
        leftTime -= day * (24 * 60 * 60 * 1000)
        val hour = leftTime / (60 * 60 * 1000)
        leftTime -= hour * (60 * 60 * 1000)
        val minute = leftTime / (60 * 1000)
        leftTime -= minute * (60 * 1000)
        val second = leftTime / 1000
        leftTimeListener?.onLeftTime(
            if (day < 10) "0$day" else day.toString(),
            if (hour < 10) "0$hour" else hour.toString(),
            if (minute < 10) "0$minute" else minute.toString(),
            if (second < 10) "0$second" else second.toString()
        )
    }

    private val downRunnable = object : Runnable {

        override fun run() {
            mLeftTime -= 1000
            getLeftTime(mLeftTime)
            // At zero or below the chain ends, and release clears the time and any pending tick.
            if (mLeftTime > 0)
                mHandler.postDelayed(this, 1000)
            else
                release()
        }

    }

    fun release() {
        mLeftTime = 0
        mHandler.removeCallbacks(downRunnable)
    }
}
