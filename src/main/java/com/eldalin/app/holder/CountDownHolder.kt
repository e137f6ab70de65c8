/*
 * Runs a 60-second countdown on a TextView. It shows the remaining seconds and disables the view
 * until the countdown finishes, then restores the label, color and clickability. The timer is
 * built on the first start and reused. It is released on ON_DESTROY once this observer is
 * registered with a lifecycle.
 */
package com.eldalin.app.holder

import android.graphics.Color
import android.os.CountDownTimer
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * 获取验证码 60s倒计时
 */
class CountDownHolder(
    private val textView: TextView?,
    private val normalColor: String = "#9B4EDC",
    private val color: String = "#9F9E9E"
) :
    LifecycleEventObserver {

    private var totalTime = 60
    private var mCountDownTimer: CountDownTimer? = null

    fun startCountDown() {
        if (mCountDownTimer == null) {
            mCountDownTimer = object : CountDownTimer(1000 * totalTime.toLong(), 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // The first tick fires right after start, so the label begins at 59 S; at 0
                    // the tick is skipped and onFinish restores the view.
                    totalTime -= 1
                    if (totalTime == 0) {
                        return
                    }
                    textView?.text = "${totalTime} S"
                    textView?.setTextColor(Color.parseColor(color))
                    textView?.isEnabled = false
                    textView?.isClickable = false
                }

                override fun onFinish() {
                    textView?.text = "获取验证码"
                    textView?.setTextColor(Color.parseColor(normalColor))
                    textView?.isEnabled = true
                    textView?.isClickable = true
                    // Resets the counter so the next start counts from 60 again.
                    totalTime = 60
                }
            }
        }
        mCountDownTimer?.start()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event.name) {
            "ON_DESTROY" -> {
                mCountDownTimer?.cancel()
                // Clearing the field lets a later startCountDown build a fresh timer.
                mCountDownTimer = null
            }
        }
    }

}
