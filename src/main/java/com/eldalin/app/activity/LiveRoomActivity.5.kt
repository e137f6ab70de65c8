package com.eldalin.app.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.LeftTimeDownHolder4
import com.eldalin.app.holder.MoreLiveHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GenerateTestUserSig
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.utils.PixelUtils
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef

class LiveRoomActivity : BaseSimpleActivity() {

    private var liveInfo: CommonResultBean? = null

    private var openLive: String = ""
    private var roomId: String = ""
    private var mCloud: TRTCCloud? = null

    private var leftTimeDownHolder5: LeftTimeDownHolder4? = null //开始直播时间

    private var mpkabeike: String = "0"
    private var mpkbbeike: String = "0"

    private fun setXinYuanData(hopeGift: List<CommonResultBean.CommonResult>?) {
        // Old items are removed first so repeated calls don't stack pages; a null list leaves the
        // flipper empty.
        findViewById<ViewFlipper>(R.id.viewFipper)?.removeAllViews()

        hopeGift?.forEach {


            var view: View = View.inflate(this, R.layout.item_xinyuan_fipper_layout, null)
            val tvCurCount = view.findViewById<TextView>(R.id.tvCurCount)
            val tvMax = view.findViewById<TextView>(R.id.tvMax)
            val ivXinYuanIcon = view.findViewById<ImageView>(R.id.ivXinYuanIcon)

            GlideLoaderHelper.loadUrl(this, it.icon ?: "", ivXinYuanIcon, isCircle = false)
            tvCurCount?.text = it.shoudao ?: ""
            tvMax?.text = "/" + it.total

            findViewById<ViewFlipper>(R.id.viewFipper)?.addView(view)
        }
    }


    private fun showMoreLive() {
        MoreLiveHolder(this, findViewById<View>(R.id.contentView)).show(liveInfo)
    }

    private var moveDis = 0f
    private var moveDisY = 0f
    private var isRightMove = false //是否向右滑动
    private var isClear = false //是否已经清屏
    private var isClearing = false //是否正在清屏

    private fun clear() {

        AppUtil.debug("滑动", "---> $isRightMove $isClear")

        // A right swipe only slides the overlay out when it is showing. A left swipe slides it
        // back when cleared, and otherwise opens the more-live panel.
        if (isRightMove) {
            //向右滑动
            if (!isClear) {
                clearViewAni(findViewById(R.id.clearViewLayout), 0f, PixelUtils.getScreenWidth(this).toFloat())
            }

        } else {
            //向左滑动
            if (isClear) {
                clearViewAni(
                    findViewById(R.id.clearViewLayout),
                    PixelUtils.getScreenWidth(this).toFloat(),
                    0f,
                    false
                )
            } else {
                showMoreLive()
            }
        }
        // After a right swipe the overlay counts as cleared even if it already was; any left swipe
        // leaves it shown, whether it slid back or the more-live panel opened.
        isClear = isRightMove

        //重置
        moveDis = 0f
        moveDisY = 0f
    }


    /**
     * 直播间左滑或右滑动画
     */
    private fun clearViewAni(view: View, start: Float, end: Float, isClear: Boolean = true) {
        // Set before the animation starts and reset only in onAnimationEnd, so it stays true for
        // the whole 500 ms slide.
        isClearing = true
        val ani = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, start, end)
        ani.interpolator = FastOutSlowInInterpolator()
        ani.duration = 500
        ani.start()
        ani.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                isClearing = false
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

        })
    }

    private fun enterRoom() {
        // 初始化一个TRTCParams
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = 1600025546
        params.userId = MMKVUtils.getRealUserId() ?: ""
        // roomId must be a numeric string that fits in an Int; an empty or non-numeric value
        // throws NumberFormatException here.
        params.roomId = roomId.toInt()
        params.userSig = GenerateTestUserSig.genTestUserSig(MMKVUtils.getRealUserId())
        // Anchor role when the server marks the user as type "1" or when the room was opened with
        // openLive; everyone else joins as audience.
        val isSelf = liveInfo?.data?.userType == "1" || openLive.isNotEmpty()
        params.role = if (isSelf) {
            TRTCCloudDef.TRTCRoleAnchor
        } else {
            TRTCCloudDef.TRTCRoleAudience
        }
        // 进入房间
        mCloud?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        // The anchor publishes music-quality audio and a front-camera preview into authorVideoView
        // and starts the live timer. The audience renders the anchor's stream into the same view.
        if (isSelf) {
            mCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
            mCloud?.startLocalPreview(true, findViewById(R.id.authorVideoView))

            //开启直播计时
            startLiveTime()
        } else {
            val innerView = findViewById<TXCloudVideoView>(R.id.authorVideoView)
            mCloud?.startRemoteView(liveInfo?.data?.anchorId ?: "", 0, innerView)
        }
    }

    private fun startLiveTime() {
        findViewById<ShapeTextView>(R.id.tvStartLiveTime)?.visibility = View.VISIBLE
        // The holder and its listener are created once; later calls only restart the count on the
        // same holder.
        if (leftTimeDownHolder5 == null) {
            leftTimeDownHolder5 = LeftTimeDownHolder4()
            leftTimeDownHolder5?.setLeftTimeListener(object : LeftTimeDownHolder4.LeftTimeListener {
                override fun onLeftTime(hour: String, minute: String, second: String) {
                    findViewById<ShapeTextView>(R.id.tvStartLiveTime)?.text =
                        "$hour:$minute:$second"
                }
            })
        }
        leftTimeDownHolder5?.startDown()
    }


    private fun updatePKVideoView(userCount: Int) {
        // authorVideoView must be present, since a null layoutParams fails the non-null cast.
        val layoutParams =
            findViewById<TXCloudVideoView>(R.id.authorVideoView)?.layoutParams as ViewGroup.MarginLayoutParams

        // 双人PK时缩小主播画面，并显示对方画面区域
        layoutParams.height = if (userCount == 2) PixelUtils.dip2px(this, 200f) else ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = if (userCount == 2) PixelUtils.dip2px(this, 195f) else 0
        findViewById<TXCloudVideoView>(R.id.authorVideoView)?.layoutParams = layoutParams

        findViewById<ConstraintLayout>(R.id.otherVideoViewLayout)?.visibility = if (userCount == 2) View.VISIBLE else View.GONE

    }


    private fun showPkView(pkStatus: String) {

        // Every PK widget is hidden first so each status shows only its own set; an unknown status
        // leaves them all hidden.
        findViewById<AppCompatImageView>(R.id.redValueBtn)?.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.blueValueBtn)?.visibility = View.GONE

        // INVISIBLE rather than GONE, so the preparing layout keeps its space in the layout.
        findViewById<ShapeConstraintLayout>(R.id.pkPreLayout)?.visibility = View.INVISIBLE
        findViewById<ConstraintLayout>(R.id.pkingLayout)?.visibility = View.GONE
        findViewById<ShapeTextView>(R.id.redProgress)?.visibility = View.GONE //pk进度
        findViewById<ShapeTextView>(R.id.blueProgress)?.visibility = View.GONE //pk进度
        findViewById<TextView>(R.id.tvRedPro)?.visibility = View.GONE //pk进度
        findViewById<TextView>(R.id.tvBluePro)?.visibility = View.GONE //pk进度
        findViewById<ShapeConstraintLayout>(R.id.closePKBtn)?.visibility = View.GONE

        when (pkStatus) {

            "1" -> {
                findViewById<AppCompatImageView>(R.id.redValueBtn)?.visibility = View.VISIBLE //红点蓝点
                findViewById<AppCompatImageView>(R.id.blueValueBtn)?.visibility = View.VISIBLE
                findViewById<ShapeConstraintLayout>(R.id.pkPreLayout)?.visibility =
                    View.VISIBLE //pk准备中
                findViewById<ShapeConstraintLayout>(R.id.closePKBtn)?.visibility = View.VISIBLE
            }
            "2" -> {
                findViewById<AppCompatImageView>(R.id.redValueBtn)?.visibility = View.VISIBLE
                findViewById<AppCompatImageView>(R.id.blueValueBtn)?.visibility = View.VISIBLE
                findViewById<ConstraintLayout>(R.id.pkingLayout)?.visibility = View.VISIBLE //pk进行中
                findViewById<ShapeTextView>(R.id.redProgress)?.visibility = View.VISIBLE //pk进度
                findViewById<ShapeTextView>(R.id.blueProgress)?.visibility = View.VISIBLE //pk进度
                findViewById<TextView>(R.id.tvRedPro)?.visibility = View.VISIBLE //pk进度
                findViewById<TextView>(R.id.tvBluePro)?.visibility = View.VISIBLE
                findViewById<ShapeConstraintLayout>(R.id.closePKBtn)?.visibility = View.VISIBLE

            }
            "3" -> {
                // Status "3" shows no PK widgets and zeroes both sides' counts before the progress
                // refresh below.
                mpkabeike = "0"
                mpkbbeike = "0"

            }
        }
        updatePkProgress()
    }



}
