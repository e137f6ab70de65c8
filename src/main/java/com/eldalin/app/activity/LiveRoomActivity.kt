package com.eldalin.app.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveMsgAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.LeftTimeDownHolder2
import com.eldalin.app.holder.LeftTimeDownHolder3
import com.eldalin.app.holder.LeftTimeDownHolder4
import com.eldalin.app.holder.LiveGXRankHolder
import com.eldalin.app.holder.LiveGiftAniHolder
import com.eldalin.app.holder.LiveManagerHolder
import com.eldalin.app.holder.LivePkLianMaiHolder
import com.eldalin.app.holder.LiveSpeakHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.LiveHotUtils
import com.eldalin.app.utils.YYEVAHelper
import com.eldalin.app.viewmodel.LiveViewModel
import com.google.gson.Gson
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.trtc.TRTCCloud

class LiveRoomActivity : BaseSimpleActivity() {


    private var mDataList = ArrayList<CommonResultBean.CommonResult>()
    private var viewModel: LiveViewModel? = null

    // 当前登录用户信息
    private var currentUser: CommonResultBean? = null

    companion object { // 礼物动画播放标识
        private var isPlayGift: Boolean = true

        // 语音通话标识
        private var isVoiceSwitch: Boolean = true

        // 是否接受PK连麦
        private var isReceivePKLianMai: Boolean = true

        private var misShouhu: String = ""

        // PK时长
        private var mpkTime = "5"
    }

    private var roomId: String = ""

    private var openLive = ""

    private var mpkabeike = "0"

    // 直播详情
    var liveInfo: CommonResultBean? = null

    private var gson = Gson()
    private var leftPkTimeholder: LeftTimeDownHolder2? = null
    private var leftPkTimeholder2: LeftTimeDownHolder2? = null
    private var leftPkTimeholder3: LeftTimeDownHolder2? = null

    private var leftTimeDownHolder3: LeftTimeDownHolder3? = null
    private var leftTimeDownHolder4: LeftTimeDownHolder3? = null
    private var leftTimeDownHolder5: LeftTimeDownHolder4? = null

    private var mPTConfig: CommonResultBean? = null // 直播配置信息
    private var mpkbbeike = "0"

    private var yyEVAHelper: YYEVAHelper? = null
    private var mAdapter: LiveMsgAdapter? = null
    private var mCloud: TRTCCloud? = null


    private var moveDis: Float = 0f
    private var moveDisY: Float = 0f


    private var liveSpeakHolder: LiveSpeakHolder? = null
    private var liveManagerHolder: LiveManagerHolder? = null
    private var livePkLianMaiHolder: LivePkLianMaiHolder? = null
    private var giftAniHolder: LiveGiftAniHolder? = null
    private var liveGXRankHolder: LiveGXRankHolder? = null

    private var isPause = false
    private var isClear = false
    private var isClearing = false

    // 左右滑动
    private var isRightMove = false

    private var simpleMsgListener: V2TIMSimpleMsgListener = object : V2TIMSimpleMsgListener() {
        override fun onRecvGroupTextMessage(
            msgID: String?,
            groupID: String?,
            sender: V2TIMGroupMemberInfo?,
            text: String?
        ) {
            super.onRecvGroupTextMessage(msgID, groupID, sender, text)
            try {

                AppUtil.debug("收到消息", "---> $groupID $text")
                if (sender?.userID == currentUser?.data?.id) {
                    AppUtil.debug("IM 消息", "收到自己发的了")
                    return
                }
                // 世界群
                if (groupID == "10000001") { // 拿到全部房间发的消息
                    handleWorldMsg(text ?: "")
                    return
                }
                if (groupID != roomId) {
                    AppUtil.debug("IM 消息", "收到其他群消息")
                    return
                }
                var bean = gson.fromJson(text, CommonResultBean::class.java)
                when (bean.type) {
                    "0" -> { // 公屏消息
                        bean?.data?.apply {
                            this.showMsgType = 2
                            mDataList.add(this)
                            notifyMsg()
                        }
                    }

                    "5" -> { // 播放礼物通知
                        // 展示礼物动画
                        showGiftAni(bean)
                        bean?.data?.apply {
                            this.showMsgType = 6
                            mDataList.add(this)
                            notifyMsg()
                        }
                        return

                    }

                    "15" -> {
                        // 设置为管理员/取消管理员
                        if (bean?.data?.uid == currentUser?.data?.id) {
                            liveInfo?.data?.userType = if (bean?.data?.type == "1") {
                                "2"
                            } else {
                                "3"
                            }
                            ToastUtils.show(
                                if (bean?.data?.type == "1") {
                                    "您已被设为管理员"
                                } else {
                                    "您已被取消管理员"
                                }
                            )
                        }
                    }

                    "4" -> { /// 播放座驾动画
                        bean?.data?.apply {
                            this.showMsgType = 5
                            mDataList.add(this)
                            notifyMsg()
                        }
                        if (bean?.data?.zuoji?.isNotEmpty() == true) {
                            // 展示座驾动画
                            startPlayZuoJia(bean?.data?.zuoji ?: "")
                        } else if (bean?.data?.texiao?.isNotEmpty() == true) {
                            startPlayZuoJia(bean?.data?.texiao ?: "")
                        } else if (bean?.data?.tuantexiao?.isNotEmpty() == true) {
                            startPlayZuoJia(bean?.data?.tuantexiao ?: "")
                        }
                    }

                    "9" -> {
                        findViewById<ShapeTextView?>(R.id.tvOnLineCount)?.text =
                            "热度\n" + LiveHotUtils.formatLiveHot(bean?.data?.totalMeili ?: "0")
                        findViewById<LinearLayoutCompat?>(R.id.llOnlineLayout)?.removeAllViews()
                        bean?.data?.iconList?.apply {
                            for (i in 0 until (if (this.size > 3) {
                                3
                            } else {
                                this.size
                            })) {
                                val layout =
                                    View.inflate(this@LiveRoomActivity, R.layout.item_online_user_layout, null)
                                GlideLoaderHelper.loadCircleUrl(
                                    this@LiveRoomActivity,
                                    this[i],
                                    layout.findViewById<ImageView>(R.id.userIcon)
                                )
                                findViewById<LinearLayoutCompat?>(R.id.llOnlineLayout)?.addView(layout)
                            }
                        }

                        liveInfo?.data?.gongxian = bean?.data?.totalMeili

                        findViewById<TextView?>(R.id.tvIdNum)?.text =
                            LiveHotUtils.formatLiveHot(liveInfo?.data?.gongxian ?: "0")
                        return
                    }

                    "18" -> { // 自定义系统通知
                        bean?.data?.apply {
                            this.showMsgType = 7
                            mDataList.add(this)
                            notifyMsg()
                        }
                        return
                    }

                    "20" -> { // 踢出房间
                        if (bean?.data?.uid == currentUser?.data?.id) {
                            ToastUtils.show("您已被踢出房间")
                            finish()
                            return
                        }
                    }

                    "17" -> {// 展示心愿赠送动画
                        bean?.data?.hopeGift?.apply {
                            setXinYuanData(this)
                        }
                    }

                }
            } catch (e: Exception) {
                AppUtil.debug("收到消息", " 异常--> $e")
            }
        }
    }

    private var groupListener: V2TIMGroupListener = object : V2TIMGroupListener() {
        override fun onGroupDismissed(groupID: String?, opUser: V2TIMGroupMemberInfo?) {
            super.onGroupDismissed(groupID, opUser)
            AppUtil.debug("IM ", "--->onGroupDismissed $groupID")
            runOnUiThread {
                if (groupID == roomId) {
                }
            }
        }
    }

    // 礼物动画
    private var giftPlayUrlList = ArrayList<String>()
    private var giftZuoJiaUrlList = ArrayList<String>()
    private var isGiftPlaying: Boolean = false
    private var isZuoJiaPlaying: Boolean = false
}
