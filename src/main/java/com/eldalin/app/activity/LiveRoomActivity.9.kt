package com.eldalin.app.activity

import android.view.KeyEvent
import android.view.View
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.CommanConfimHolder
import com.eldalin.app.holder.LeftTimeDownHolder3
import com.eldalin.app.holder.LeftTimeDownHolder4
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.YYEVAHelper
import com.eldalin.app.viewmodel.LiveViewModel
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.trtc.TRTCCloud
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.util.ScaleType
import kotlinx.android.synthetic.main.activity_live_room.*
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class LiveRoomActivity : BaseSimpleActivity() {

    /**
     * These flags live on the companion, so they are shared by every instance and outlive a single
     * activity.
     */
    companion object {
        // 是否播放礼物动画
        var isPlayGift = true
        var isVoiceSwitch =true
        var isReceivePKLianMai = true

        var misShouhu = ""

        var mpkTime = "5"
    }

    private var roomId = ""

    private var isGiftPlaying = false
    private var isZuoJiaPlaying = false

    private val giftPlayUrlList = ArrayList<String>()  // 礼物动画缓存
    private val giftZuoJiaUrlList = ArrayList<String>()  // 座驾动画缓存

    private var leftTimeDownHolder3: LeftTimeDownHolder3? = null//倒计时
    private var leftTimeDownHolder4: LeftTimeDownHolder3? = null//倒计时
    private var leftTimeDownHolder5: LeftTimeDownHolder4? = null//倒计时

    var liveInfo: CommonResultBean? = null  // 直播状态

    private var yyEVAHelper: YYEVAHelper? = null

    private var viewModel: LiveViewModel? = null

    private var mCloud: TRTCCloud? = null  // 腾讯云视化的模块

    override fun getLayoutId(): Int {
        return R.layout.activity_live_room
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun transparentStatus(): Boolean {

        return true
    }

    /**
     * 播放完毕
     */
    private fun playFinish() {
        // Flag, view and queue changes run on the UI thread, so they follow the same order as the
        // calls that start playback.
        runOnUiThread {
            isGiftPlaying = false
            yyAnim?.visibility = View.GONE

            // Only a completed or failed gift clears the flag, so queued effects play one at a
            // time in arrival order.
            if (giftPlayUrlList.isNotEmpty()) { // 如果请求队列有数据就拿出来播放
                val url = giftPlayUrlList[0]
                // The flag was just cleared, so this call starts playback instead of queueing the
                // URL again. The head is removed only after playGift returns.
                playGift(url)
                giftPlayUrlList.removeAt(0)
            }
        }
    }

    /**
     * 座驾播放完毕
     */
    private fun playZjFinish() {
        runOnUiThread {
            isZuoJiaPlaying = false
            ziYyAnim?.visibility = View.GONE

            if (giftZuoJiaUrlList.isNotEmpty()) { // 如果请求队列有数据就拿出来播放
                val url = giftZuoJiaUrlList[0]
                startPlayZuoJia(url)
                giftZuoJiaUrlList.removeAt(0)
            }
        }
    }

    /**
     * 播放动画
     **/
    private fun playGift(effect: String) {

        AppUtil.debug(
            "SVGA动画",
            "--> $isGiftPlaying $isPlayGift ${giftPlayUrlList.size} $effect"
        )// 如果正在播放礼物则加入队列
        // While a gift is playing, new effects are queued whether or not gift playback is switched
        // on.
        if (isGiftPlaying) {
            giftPlayUrlList.add(effect)
        } else {
            // With playback switched off, an effect that arrives when nothing is playing is
            // dropped, not queued.
            if (!isPlayGift)
                return // 关闭礼物播放
            isGiftPlaying = true
            yyAnim?.visibility = View.VISIBLE
            yyAnim?.setScaleType(ScaleType.FIT_CENTER)
            yyEVAHelper?.playUrl(effect, yyAnim)
            yyAnim?.setAnimListener(object : IEvaAnimListener {
                override fun onFailed(errorType: Int, errorMsg: String?) {
                    AppUtil.debug("播放", "onFailed----> $errorType $errorMsg")
                    playFinish()
                }

                override fun onVideoComplete(lastFrame: Boolean) {
                    AppUtil.debug("播放", "onVideoComplete---->")
                    playFinish()
                }

                // Destroy does not advance the queue. Only onFailed and onVideoComplete release
                // the player.
                override fun onVideoDestroy() {
                    AppUtil.debug("播放", "onVideoDestroy---->")
                }

                override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {

                }

                override fun onVideoStart() {
                    AppUtil.debug("播放", "onVideoStart---->")
                }

                override fun onVideoRestart() {

                }

            }
            )

        }
    }

    /**
     * 播放座驾
     **/
    private fun startPlayZuoJia(zuoj: String) {

        // Vehicle animations use their own flag, queue and view, so they can overlap a gift. They
        // also ignore isPlayGift.
        if (isZuoJiaPlaying) {
            giftZuoJiaUrlList.add(zuoj)
        } else {
            isZuoJiaPlaying = true
            ziYyAnim?.visibility = View.VISIBLE
            ziYyAnim?.setScaleType(ScaleType.FIT_CENTER)
            yyEVAHelper?.playUrl(zuoj, ziYyAnim)
            ziYyAnim?.setAnimListener(object : IEvaAnimListener {
                override fun onFailed(errorType: Int, errorMsg: String?) {
                    AppUtil.debug("播放座驾", "onFailed----> $errorType $errorMsg")
                    playZjFinish()
                }

                override fun onVideoComplete(lastFrame: Boolean) {
                    AppUtil.debug("播放座驾", "onVideoComplete---->")
                    playZjFinish()
                }

                override fun onVideoDestroy() {
                    AppUtil.debug("播放座驾", "onVideoDestroy---->")
                }

                override fun onVideoRender(frameIndex: Int, config: EvaAnimConfig?) {

                }

                override fun onVideoStart() {
                    AppUtil.debug("播放座驾", "onVideoStart---->")
                }

                override fun onVideoRestart() {

                }

            }
            )
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            // For userType "1" the back key is consumed and a confirm dialog opens. All other
            // users leave through the default handling.
            if (liveInfo?.data?.userType == "1") {  // 主播弹出关闭直播
                closeLiveDialog()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 关闭直播
     */
    private fun closeLiveDialog() {// 调用主播端直播框
        val commanConfimHolder = CommanConfimHolder(
            this,
            "温馨提示",
            "关闭后用户将无法进入你房间 确认关闭房间吗？",
            "关闭",
            "取消"
        )
        commanConfimHolder.callBack =
            object :
                CommanConfimHolder.OnConfimCallBack {
                override fun onClickConfim(isConfim: Boolean) {
                    if (isConfim) {
                        // If no room id is known, an empty string is sent as roomId.
                        viewModel?.endLive(JSONObject(mapOf("roomId" to (liveInfo?.data?.roomId?:""))).toString())
                    }
                }

            }
        commanConfimHolder.show()
    }

    /**
     * 结束直播，主播挂掉直播，或者观众退出直播
     */
    override fun finish() {
        super.finish()
        // Only the host side stops the local camera preview and mutes its microphone. Every user
        // leaves the TRTC room.
        if (liveInfo?.data?.userType == "1") {// 主播端的拍摄关闭
            mCloud?.stopLocalPreview()
            mCloud?.muteLocalAudio(true)
        }
        mCloud?.exitRoom()
    }

    /**
     * 组建销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        release()
        if (leftTimeDownHolder5 != null) {
            leftTimeDownHolder5!!.release()
        }
        if (leftTimeDownHolder4 != null) {
            leftTimeDownHolder4!!.release()
        }
        if (leftTimeDownHolder3 != null) {
            leftTimeDownHolder3!!.release()
        }
        // IM 注销监听器
        V2TIMManager.getInstance()?.removeSimpleMsgListener(simpleMsgListener)
        V2TIMManager.getInstance()?.removeGroupListener(groupListener)
        // Leaves the IM group under the current roomId, which is an empty string unless it has
        // been set.
        V2TIMManager.getInstance()?.quitGroup(roomId, null)
        EventBus.getDefault()?.unregister(this)
    }


    private fun release() {

    }

    private fun onCreateLambda6(view: View) {
    }

    private fun clickLambda31(view: View) {
    }

    private fun onCreateLambda4(view: View) {
    }
}
