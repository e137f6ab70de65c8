/*
 * Plays a horizontally sliding banner built from CommonResult messages, one message at a time,
 * over the given view's roomSpeakLayout. showSpeackView either starts a slide-in, hold and
 * slide-out AnimatorSet or, while a set is running, appends the message to mDataList. When the set
 * ends, its end callback shows the oldest queued message. clearSpeackAni hides the banner, empties
 * the queue and cancels the running set.
 */
package com.eldalin.app.holder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.view.View
import android.view.animation.LinearInterpolator

import androidx.appcompat.app.AppCompatActivity
import androidx.interpolator.view.animation.FastOutSlowInInterpolator

import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.PixelUtils
import com.view.text.TagTextView
import com.view.text.ex.setSpecificTextColor

/*飘屏信息气泡
*/
class LiveSpeakHolder(
    private val activity: AppCompatActivity,
    private val view: View?,
    private val liveInfo: CommonResultBean?
) {
    /**
     * FIFO queue of messages that arrived while a banner was running; it is read from index 0.
     */
    private var mDataList = ArrayList<CommonResultBean.CommonResult>()
    private var roomSpeakLayout: View? = null
    private var fanbeiView: TagTextView? = null
    private var emptyView:View? = null

    init {
        roomSpeakLayout = view?.findViewById(R.id.roomSpeakLayout)
        fanbeiView = view?.findViewById(R.id.fanbeiView)
        emptyView=view?.findViewById(R.id.emptyView)
    }

    private var currentAnimator: AnimatorSet? = null

    /**
     * True from start() until the set ends; it decides whether a new message is shown at once or
     * queued.
     */
    private var isShowingSpeack = false
    fun showSpeackView(bean: CommonResultBean.CommonResult) {
        try {
            // A message that arrives while the activity is finishing or destroyed is dropped, not
            // queued; any exception below is logged and swallowed.
            if (activity.isFinishing || activity.isDestroyed) return
            if (isShowingSpeack) {
                mDataList.add(bean)
            } else {

                //先隐藏再显示
                roomSpeakLayout?.visibility = View.GONE
                roomSpeakLayout?.visibility = View.VISIBLE

                // Type "1" builds the gift text and passes nickname and giftName to
                // setSpecificTextColor; any other type uses the second template with nickname and
                // gzname. Null names become "" for the colouring call.
                if (bean.piaoPingType=="1"){
                    fanbeiView?.text = "${bean.nickname}"+"送给${bean.zbName}${bean.giftName} 去围观"
                    fanbeiView?.setSpecificTextColor(Color.parseColor("#3BD5FB"),bean.nickname?:"")
                    fanbeiView?.setSpecificTextColor(Color.parseColor("#3BD5FB"),bean.giftName?:"")
                }else{
                fanbeiView?.text = "恭喜${bean.nickname}" + "开通${bean.gzname}贵族，开启贵族之旅"
                fanbeiView?.setSpecificTextColor(Color.parseColor("#3BD5FB"),bean.nickname?:"")
                fanbeiView?.setSpecificTextColor(Color.parseColor("#3BD5FB"),bean.gzname?:"")
                }


                emptyView?.setOnClickListener {
                    // The listener is replaced for each message; a tap opens the message's room
                    // only for type "1" and only when that room differs from the current room's
                    // id.
                    if (bean.piaoPingType=="1"&&liveInfo?.data?.roomId!=bean.roomId){//跳转房间
                        JumpUtils.startLiveRoomActivity(activity,bean.roomId?:"")
                    }
                }

                currentAnimator = AnimatorSet()

                // Slides in from one screen width to the right to its resting place in 800 ms.
                val animation5 = ObjectAnimator.ofFloat(
                    roomSpeakLayout,
                    View.TRANSLATION_X,
                    PixelUtils.getScreenWidth(activity).toFloat(),
                    0f
                )
                animation5.interpolator = FastOutSlowInInterpolator()
                animation5.duration = 800

                val animation6 = ObjectAnimator.ofFloat(
                    roomSpeakLayout,
                    View.TRANSLATION_X,
                    0f,
                    -PixelUtils.getScreenWidth(activity).toFloat()
                )
                animation6.interpolator = FastOutSlowInInterpolator()
                animation6.duration = 800

                //为了让界面可以停留几秒
                val animationOut5 = ObjectAnimator.ofFloat(roomSpeakLayout, View.TRANSLATION_X, 0f, 0f)
                // Holds still for a 1000 ms delay plus 700 ms, so one banner takes 800 + 1700 +
                // 800 = 3300 ms in total.
                animationOut5.interpolator = LinearInterpolator()
                animationOut5.startDelay = 1000
                animationOut5.duration = 700


                currentAnimator?.playSequentially(animation5, animationOut5, animation6)
                currentAnimator?.start()
                // Set here as well because the listener is attached after start(), so its
                // onAnimationStart may not be received for this run.
                isShowingSpeack = true
                currentAnimator?.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator?) {
                        isShowingSpeack = true
                    }

                    // Clears the flag before calling showSpeackView, so the queued message is
                    // displayed instead of being queued again; it is removed from the queue only
                    // after that call has started its own set.
                    override fun onAnimationEnd(animation: Animator?) {
                        isShowingSpeack = false
                        roomSpeakLayout?.visibility = View.GONE
                        currentAnimator = null
                        if (mDataList.isNotEmpty()) {
                            showSpeackView(mDataList[0])
                            mDataList.removeAt(0)
                        }
                    }

                    override fun onAnimationCancel(animation: Animator?) {

                    }

                    override fun onAnimationRepeat(animation: Animator?) {

                    }
                })
            }

        } catch (e: java.lang.Exception) {
            AppUtil.debug("飘屏异常", "-->" + e)
        }
    }

    fun clearSpeackAni() {
        roomSpeakLayout?.visibility = View.GONE
        // Cancelling a running set also fires onAnimationEnd above, which then finds the
        // queue already empty.
        val animator = currentAnimator
        currentAnimator = null
        mDataList.clear()
        // The field is nulled before the cancel; the end callback then resets isShowingSpeack, so
        // the next message is shown at once.
        animator?.cancel()
    }
}
