package com.eldalin.app.activity

import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.DisDiaEvent
import com.eldalin.app.bean.DisLivemanager
import com.eldalin.app.bean.SendPKLianMaiEvent
import com.eldalin.app.bean.ShowUserEvent
import com.eldalin.app.bean.WxPaySusEvent
import com.eldalin.app.holder.LeftTimeDownHolder2
import com.eldalin.app.holder.LiveGXRankHolder
import com.eldalin.app.holder.LiveGiftAniHolder
import com.eldalin.app.holder.LiveManagerHolder
import com.eldalin.app.holder.LivePkLianMaiHolder
import com.eldalin.app.holder.LiveSpeakHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.BigDecimalUtils
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.utils.TimeUtils
import com.eldalin.app.viewmodel.LiveViewModel
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.trtc.TRTCCloud
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveRoomActivity : BaseSimpleActivity() {

    private var viewModel: LiveViewModel? = null

    private var liveGXRankHolder: LiveGXRankHolder? = null

    private var liveManagerHolder: LiveManagerHolder? = null

    private var livePkLianMaiHolder: LivePkLianMaiHolder? = null

    private var mCloud: TRTCCloud? = null

    private var roomId = ""

    private var mpkabeike = "0"//红方收入

    private var mpkbbeike = "0"//蓝方收入

    /**
     * Bars are sized in proportion to each side's income, with the two numbers also shown as text
     * above them.
     */
    private fun updatePkProgress() {
        findViewById<TextView>(R.id.tvRedPro)?.text = mpkabeike
        findViewById<TextView>(R.id.tvBluePro)?.text = mpkbbeike

        // Non-numeric income strings make toFloat() throw; the catch logs it and leaves both bars
        // at their previous size.
        try {
            var redWidth: Number
            var blueWidth: Number
            val totalWidth = PixelUtils.getScreenWidth(this)
            // Summed at scale 0, so for example 300 and 100 give a total of 400.
            val total:Float = BigDecimalUtils.add(mpkabeike, mpkbbeike, 0).toFloat()

            // With no income yet both bars are zero width, and the minimum-width rules below are
            // skipped because they require total > 0.
            if (total == 0.0f) {
                redWidth = 0
                blueWidth = 0
            } else {
                // For example red 300, blue 100 on a 1080 px screen gives red 810 and blue 270.
                redWidth = mpkabeike.toFloat() * totalWidth / total
                blueWidth = mpkbbeike.toFloat() * totalWidth / total
            }
            AppUtil.debug("更新PK", "进度 红方收入:$mpkabeike 蓝方收入:$mpkbbeike 总收入:$total " +  redWidth.toString() + " " + blueWidth.toString())

            // each side keeps at least a tenth of the screen width
            if(redWidth.toInt() <= totalWidth*0.1 && total>0){
                redWidth = totalWidth*0.1
                blueWidth = totalWidth-redWidth.toDouble()
            }

            // Runs after the red check, so if blue ends up at or under a tenth it wins, and red
            // takes the rest of the width.
            if(blueWidth.toInt() <= totalWidth*0.1 && total>0){
                blueWidth = totalWidth*0.1
                redWidth = totalWidth-blueWidth.toDouble()
            }

            var redPkProgress = findViewById<ShapeTextView>(R.id.redProgress)?.layoutParams
            redPkProgress?.width = redWidth.toInt()
            findViewById<ShapeTextView>(R.id.redProgress)?.layoutParams = redPkProgress
            findViewById<ShapeTextView>(R.id.redProgress)?.shapeBuilder?.setShapeCornersTopRightRadius(
                PixelUtils.dip2px(this, if(redWidth == totalWidth) 9.0f else 0.0f))
                ?.setShapeCornersBottomRightRadius(
                    PixelUtils.dip2px(
                        this,
                        if(redWidth == totalWidth) 9.0f else 0.0f
                    )
                )
                ?.into(findViewById<ShapeTextView>(R.id.redProgress))

            var bluePkProgress = findViewById<ShapeTextView>(R.id.blueProgress)?.layoutParams
            bluePkProgress?.width = blueWidth.toInt()
            findViewById<ShapeTextView>(R.id.blueProgress)?.layoutParams = bluePkProgress
            findViewById<ShapeTextView>(R.id.blueProgress)?.shapeBuilder?.setShapeCornersTopLeftRadius(
                PixelUtils.dip2px(this, if(blueWidth == totalWidth) 9.0f else 0.0f))
                ?.setShapeCornersBottomLeftRadius(
                    PixelUtils.dip2px(
                        this,
                        if(blueWidth == totalWidth) 9.0f else 0.0f
                    )
                )
                ?.into(findViewById<ShapeTextView>(R.id.blueProgress))

            AppUtil.debug("更新PK", "进度 红方:$redWidth 蓝方:$blueWidth")
        } catch (e: Exception) {
            AppUtil.debug("更新PK", "进度异常:$e")
        }
    }

    private var leftPkTimeholder: LeftTimeDownHolder2? = null

    private var leftPkTimeholder2: LeftTimeDownHolder2? = null

    private var leftPkTimeholder3: LeftTimeDownHolder2? = null

    /**
     * First of three chained countdowns: preparation, then the PK itself in pkingDown, then the
     * penalty in pkchengfaDown. Each stage starts the next when it reaches 00:00.
     */
    private fun pkPreDown(zbTime: String?, pkTime2: String, pkTime3: String) {
        // The previous timer is released before a new one replaces it, so a restart never leaves
        // two timers updating the same text.
        leftPkTimeholder?.release()

        // The time is an absolute deadline, and the remaining time is counted from now.
        var diffTime =
            TimeUtils.dateToStamp(zbTime ?: System.currentTimeMillis().toString()) - System.currentTimeMillis()

        // A deadline already in the past starts the timer at zero instead of a negative count.
        if (diffTime < 0) {
            diffTime = 0
        }

        leftPkTimeholder = LeftTimeDownHolder2().apply {
            setLeftTimeListener(object : LeftTimeDownHolder2.LeftTimeListener {
                override fun onLeftTime(minute: String, second: String) {
                    findViewById<TextView>(R.id.tvPreTime)?.text = "准备中：$minute:$second"

                    if (minute == "00" && second == "00") {
                        showPkView("2")

                        // pkTime2 and pkTime3 are converted only when their stage begins, so the
                        // remaining time is measured at that moment.
                        pkingDown(pkTime2, pkTime3)
                    }
                }

            })

        }

        leftPkTimeholder?.startDown(diffTime.toLong())
    }

    private fun pkingDown(pkTime2: String?, pkTime3: String) {
        leftPkTimeholder2?.release()

        var diffTime =
            TimeUtils.dateToStamp(pkTime2 ?: System.currentTimeMillis().toString()) - System.currentTimeMillis()
        AppUtil.debug("PK倒计时","--> ${diffTime}")
        if (diffTime < 0) {
            diffTime = 0
        }

        leftPkTimeholder2 = LeftTimeDownHolder2().apply {
            setLeftTimeListener(object : LeftTimeDownHolder2.LeftTimeListener {
                override fun onLeftTime(minute: String, second: String) {
                    findViewById<TextView>(R.id.tvPKTime)?.text = "$minute:$second"

                    if (minute == "00" && second == "00") {
                        pkchengfaDown(pkTime3)

                    }
                }

            })

        }

        leftPkTimeholder2?.startDown(diffTime.toLong())
    }

    private fun pkchengfaDown(pkTime3: String?) {
        // Swaps the PK badge to the penalty image for the rest of this stage; it is restored when
        // the penalty countdown ends.
        findViewById<AppCompatImageView>(R.id.ivpking)?.setImageResource(R.mipmap.ic_live_chengfa)
        leftPkTimeholder3?.release()

        var diffTime =
            TimeUtils.dateToStamp(pkTime3 ?: System.currentTimeMillis().toString()) - System.currentTimeMillis()
        AppUtil.debug("惩罚倒计时","--> ${diffTime}")
        if (diffTime < 0) {
            diffTime = 0
        }

        leftPkTimeholder3 = LeftTimeDownHolder2().apply {
            setLeftTimeListener(object : LeftTimeDownHolder2.LeftTimeListener {
                override fun onLeftTime(minute: String, second: String) {
                    findViewById<TextView>(R.id.tvPKTime)?.text = "$minute:$second"

                    // At the end of the penalty the view returns to stage "3", the video layout
                    // returns to mode 1 and the cross-room link is dropped.
                    if (minute == "00" && second == "00") {
                        findViewById<AppCompatImageView>(R.id.ivpking)?.setImageResource(R.mipmap.ic_pking_bg)
                        showPkView("3")
                        updatePKVideoView(1)
                        mCloud?.DisconnectOtherRoom()
                    }
                }

            })

        }
        leftPkTimeholder3?.startDown(diffTime.toLong())
    }

    private var liveSpeakHolder: LiveSpeakHolder? = null

    private fun showSpeakView(bean: CommonResultBean.CommonResult?) {
        if (liveSpeakHolder == null) {
            // The holder is built once with liveInfo as it is on this first call; a later
            // reassignment of liveInfo does not reach it.
            liveSpeakHolder = LiveSpeakHolder(this, getContentView(), liveInfo)
        }

        liveSpeakHolder?.showSpeackView(bean)
    }

    private var giftAniHolder: LiveGiftAniHolder? = null

    private var isPause: Boolean = false

    private fun showGiftAni(bean: CommonResultBean?) {
        if (giftAniHolder == null) {
            giftAniHolder = LiveGiftAniHolder(this, getContentView())
        }

        giftAniHolder?.showAni(bean)

        // The svag animation is played only when the message carries a non-empty value.
        if ((bean?.data?.svag?.length ?: 0) > 0) {
            playGift(bean?.data?.svag ?: "")
        }
    }

    private fun handleWorldMsg(bean: CommonResultBean?, activity: LiveRoomActivity) {
        // The IM group is rejoined only for messages about the room being shown.
        if (bean?.data?.roomId == activity.roomId) {
            activity.joinImGroup(bean?.data?.roomId ?: "")
        }
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        isPause = true
    }

    /**
     * 获取直播间状态
     */
    private fun getLiveStatus() {
        val bodyMaps = mapOf("roomId" to roomId)

        // Tagged with this activity, so pending requests can be cancelled by tag.
        OkGo.post<String>("https://www.live.example/app/api/roomState")?.tag(this)
            ?.upJson(JSONObject(bodyMaps).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(data)

                    if (bean?.result == "0") {
                        val resultBean = JsonUtils.getNoResultBean(data)

                        // A null state counts as not ended; only "2" closes the room.
                        if (resultBean?.state ?: "" == "2") {//直播结束
                            ToastUtils.show("直播已关闭")
                            finish()
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    /**
     * 获取首充礼包
     */
    private fun getFirstRecharge() {
        val bodyMaps = mapOf("roomId" to roomId)

        // This request has no error handler, so a failure shows nothing.
        OkGo.post<String>("https://www.live.example/app/api/shouchongLibao")?.tag(this)
            ?.upJson(JSONObject(bodyMaps).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(data)

                    if (bean?.result == "0") {
                        val resultBean = JsonUtils.getCommonDataListBean(data)

                        // The gift popup appears only when hasSc is "1" and todayTc is not "1".
                        if (resultBean?.hasSc ?: "" == "1" && resultBean?.todayTc != "1") {
                            //首充礼包弹框
                            resultBean?.let { showFirstRecharge(it) }
                        }
                    }
                }

            })
    }

    private var liveInfo: CommonResultBean? = null

    /**
     * 关注主播
     */
    private fun attentionAuthor() {
        showLoading()

        // Sends type "2" when isGz is "1" (already followed) and "1" otherwise. The current isGz
        // is also passed to flawZb.
        val bodyMaps = mapOf(
            "zbId" to (liveInfo?.data?.anchorId ?: ""),
            "type" to if (liveInfo?.data?.isGz == "1") "2" else "1"
        )

        viewModel?.flawZb(JSONObject(bodyMaps).toString(), liveInfo?.data?.isGz)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: SendPKLianMaiEvent) {
        livePkLianMaiHolder?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: ShowUserEvent) {
        showLiveUserInfo(event.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: DisDiaEvent) {
        liveGXRankHolder?.dismiss()
        // An empty type only closes the rank dialog; a non-empty one also opens the gift panel.
        if (event.type.isNotEmpty()) {
            showGift()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: DisLivemanager) {
        liveManagerHolder?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: WxPaySusEvent) {
        // After a WeChat payment succeeds, user info and the room detail are refreshed.
        viewModel?.userInfo()

        val bodyMaps = mapOf("roomId" to roomId)

        OkGo.post<String>("https://www.live.example/app/api/roomDetail")?.tag(this)
            ?.upJson(JSONObject(bodyMaps).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(data)

                    if (bean?.result == "0") {
                        // liveInfo is replaced only when result is "0"; otherwise the old details
                        // stay.
                        liveInfo = JsonUtils.getCommonResultBean(data)
                    }
                }
            })
    }

}
