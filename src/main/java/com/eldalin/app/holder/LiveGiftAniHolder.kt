/*
 * Shows gift announcements in two banner slots and queues any gift that arrives while both slots
 * are busy. Callers pass each gift to showAni, which uses the first slot if it is free, or
 * otherwise claims the second slot and starts it after a short delay. Each slot fills its views
 * from the gift data and slides in from the left. After a hold, the slot hides itself and takes
 * the oldest queued gift. The two busy flags and the shared list are the state that every path
 * reads and changes.
 */
package com.eldalin.app.holder

import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper

class LiveGiftAniHolder(private val activity: AppCompatActivity, private val view: View?) {

    /**
     * The views for both slots are looked up once from the root view passed in, and they all stay
     * null if that root is null.
     */
    private var firstGiftAniLayout: View? = view?.findViewById(R.id.firstGiftAniLayout)
    private var firstGiftUserIcon: ImageView? = view?.findViewById(R.id.firstGiftUserIcon)
    private var tvFristSendGiftUserName: TextView? = view?.findViewById(R.id.tvFristSendGiftUserName)
    private var tvFristSendGiftName: TextView? = view?.findViewById(R.id.tvFristSendGiftName)
    private var ivFirstSendGiftIcon: ImageView? = view?.findViewById(R.id.ivFirstSendGiftIcon)
    private var tvFirstSendGiftUserNamCount: TextView? = view?.findViewById(R.id.tvFirstSendGiftUserNamCount)

    private var secGiftAniLayout: View? = view?.findViewById(R.id.secGiftAniLayout)
    private var secGiftUserIcon: ImageView? = view?.findViewById(R.id.secGiftUserIcon)
    private var tvSecSendGiftUserName: TextView? = view?.findViewById(R.id.tvSecSendGiftUserName)
    private var tvSecSendGiftName: TextView? = view?.findViewById(R.id.tvSecSendGiftName)
    private var ivSecSendGiftIcon: ImageView? = view?.findViewById(R.id.ivSecSendGiftIcon)
    private var tvSecSendGiftUserNamCount: TextView? = view?.findViewById(R.id.tvSecSendGiftUserNamCount)

    /**
     * Gifts waiting for a free slot, oldest first, kept exactly as passed in, including nulls and
     * repeats.
     */
    private var mDataList = arrayListOf<CommonResultBean?>()

    /**
     * A flag is true from the moment its slot is claimed until its banner is hidden again.
     */
    private var firstGiftAniSHowing = false
    private var secGiftAniSHowing = false

    fun showAni(bean: CommonResultBean?) {
        // Nothing is shown or queued once the hosting activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) return
        AppUtil.debug("礼物动画", "---> $firstGiftAniSHowing $secGiftAniSHowing")
        // Both slots busy: queue the gift until one of them frees up
        if (firstGiftAniSHowing && secGiftAniSHowing) {
            mDataList.add(bean)
            return
        }

        // When only the first slot is busy, the second slot is marked busy at once, before the 300
        // ms delay. A third gift arriving within that delay is then queued instead of being
        // started in a slot that is already taken. A free first slot is used even when the second
        // slot is busy.
        if (firstGiftAniSHowing) {
            secGiftAniSHowing = true
            firstGiftAniLayout?.postDelayed({ startLiveGiftAni2(bean) }, 300)
        } else {
            startLiveGiftAni1(bean)
        }
    }


    private fun startLiveGiftAni1(bean: CommonResultBean?) {
        firstGiftAniSHowing = true
        firstGiftAniLayout?.visibility = View.VISIBLE
        GlideLoaderHelper.loadCircleUrl(activity, bean?.data?.icon ?: "", firstGiftUserIcon!!)
        GlideLoaderHelper.loadUrl(activity, bean?.data?.img ?: "", ivFirstSendGiftIcon!!)
        tvFristSendGiftUserName?.text = bean?.data?.nickname ?: ""
        // A missing count is shown as x1, and a count of 5 is shown as x5.
        tvFirstSendGiftUserNamCount?.text = "x" + (bean?.data?.num ?: "1")
        tvFristSendGiftName?.text = "送了" + (bean?.data?.giftName ?: "")

        // Slides the banner from one of its own widths to the left back to its resting place, with
        // no vertical movement.
        var trAnimation: TranslateAnimation? = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            -1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f
        )

        trAnimation?.interpolator = FastOutSlowInInterpolator()
        trAnimation?.duration = 800

        var animationListener: Animation.AnimationListener? =
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    // The banner is held for 1500 ms after the 800 ms slide, so each gift stays on
                    // screen for about 2.3 s. INVISIBLE keeps the banner's layout space.
                    firstGiftAniLayout?.postDelayed({
                        firstGiftAniLayout?.visibility = View.INVISIBLE
                        firstGiftAniSHowing = false
                        trAnimation = null

                        // The head of the queue is started before it is removed. The start runs
                        // synchronously and claims this slot again, so queued gifts go to
                        // whichever slot frees up first.
                        if (mDataList.isNotEmpty()) {
                            startLiveGiftAni1(mDataList[0])
                            mDataList.removeAt(0)
                        }
                    }, 1500)

                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            }
        trAnimation?.apply {
            setAnimationListener(animationListener)
        }
        firstGiftAniLayout?.startAnimation(trAnimation)
    }


    /**
     * Works the same way as startLiveGiftAni1, but on the second slot's views, and its end handler
     * refills this slot from the queue.
     */
    private fun startLiveGiftAni2(bean: CommonResultBean?) {
        secGiftAniSHowing = true
        secGiftAniLayout?.visibility = View.VISIBLE
        GlideLoaderHelper.loadCircleUrl(activity, bean?.data?.icon ?: "", secGiftUserIcon!!)
        GlideLoaderHelper.loadUrl(activity, bean?.data?.img ?: "", ivSecSendGiftIcon!!)
        tvSecSendGiftUserName?.text = bean?.data?.nickname ?: ""
        tvSecSendGiftUserNamCount?.text = "x" + (bean?.data?.num ?: "1")
        tvSecSendGiftName?.text = "送了" + (bean?.data?.giftName ?: "")

        var trAnimation: TranslateAnimation? = TranslateAnimation(
            Animation.RELATIVE_TO_SELF,
            -1f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f,
            Animation.RELATIVE_TO_SELF,
            0f
        )

        trAnimation?.interpolator = FastOutSlowInInterpolator()
        trAnimation?.duration = 800

        var animationListener: Animation.AnimationListener? =
            object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {

                    // The second slot uses the same 1500 ms hold, then releases itself and takes
                    // the next queued gift.
                    secGiftAniLayout?.postDelayed({
                        secGiftAniLayout?.visibility = View.INVISIBLE
                        secGiftAniSHowing = false
                        trAnimation = null

                        if (mDataList.isNotEmpty()) {
                            startLiveGiftAni2(mDataList[0])
                            mDataList.removeAt(0)
                        }
                    }, 1500)
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            }
        trAnimation?.apply {
            setAnimationListener(animationListener)
        }
        secGiftAniLayout?.startAnimation(trAnimation)
    }

}
