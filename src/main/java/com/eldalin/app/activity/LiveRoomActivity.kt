/*
 * Runs a live-streaming room screen for both the broadcaster and viewers. On create it loads the
 * current user and room details through LiveViewModel in a coroutine, enters the TRTC room as
 * anchor or audience, logs into IM, and joins the room group and the world group. Incoming group
 * text messages are JSON CommonResultBean objects with a type code; they are routed to the chat
 * list (mDataList via notifyMsg), to queued gift and mount animations, to moderation actions, and
 * to PK countdowns and the score bar fed by mpkabeike and mpkbbeike. trtcListener must run before
 * enterRoom because it creates mCloud, and IM listeners are added only after the world-group join
 * returns. finish leaves the TRTC room, and onDestroy removes the IM listeners, quits the room
 * group, releases timers and unregisters from EventBus.
 */
package com.eldalin.app.activity

import android.animation.Animator
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.dorrivik.baselibrary.AppConsts
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveMsgAdapter
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.CommonResultBean.CommonResult
import com.eldalin.app.bean.DisDiaEvent
import com.eldalin.app.bean.DisLivemanager
import com.eldalin.app.bean.SendPKLianMaiEvent
import com.eldalin.app.bean.ShowUserEvent
import com.eldalin.app.bean.WxPaySusEvent
import com.eldalin.app.holder.CommanConfimHolder
import com.eldalin.app.holder.FirstRechargeHolder
import com.eldalin.app.holder.LeftTimeDownHolder2
import com.eldalin.app.holder.LeftTimeDownHolder3
import com.eldalin.app.holder.LeftTimeDownHolder4
import com.eldalin.app.holder.LiveAgreeLianMaiHodlder
import com.eldalin.app.holder.LiveCUUserInfoHolder
import com.eldalin.app.holder.LiveFansHolder
import com.eldalin.app.holder.LiveGXRankHolder
import com.eldalin.app.holder.LiveGiftAniHolder
import com.eldalin.app.holder.LiveGiftHolder
import com.eldalin.app.holder.LiveManagerHolder
import com.eldalin.app.holder.LivePKEndHolder
import com.eldalin.app.holder.LivePkLianMaiHolder
import com.eldalin.app.holder.LivePkRankHolder
import com.eldalin.app.holder.LiveReportHolder
import com.eldalin.app.holder.LiveShareHolder
import com.eldalin.app.holder.LiveSpeakHolder
import com.eldalin.app.holder.MoreLiveHolder
import com.eldalin.app.holder.OnLineAudienceHolder
import com.eldalin.app.holder.SendLiveRoomMsgDialog
import com.eldalin.app.utils.ShareUtils
import com.eldalin.app.holder.SingBtnHintHolder
import com.eldalin.app.holder.XinYuanHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.BigDecimalUtils
import com.eldalin.app.utils.GenerateTestUserSig
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.LiveHotUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.utils.TimeUtils
import com.eldalin.app.utils.YYEVAHelper
import com.eldalin.app.viewmodel.LiveViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.google.gson.Gson
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMGroupListener
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import com.yy.yyeva.EvaAnimConfig
import com.yy.yyeva.inter.IEvaAnimListener
import com.yy.yyeva.util.ScaleType
import kotlin.math.abs
import kotlinx.android.synthetic.main.activity_live_room.*
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject

/**
 * The touch listeners set on contentView and recyclerView never call performClick, which this lint
 * suppression allows.
 */
@SuppressLint("ClickableViewAccessibility")
class LiveRoomActivity : BaseSimpleActivity() {


    /**
     * Backing list for the chat RecyclerView; the same list object is handed to the adapter on
     * every notifyMsg. Index 0 holds a placeholder entry with showMsgType 1 added in onCreate, and
     * every display path appends to the end.
     */
    private var mDataList = ArrayList<CommonResultBean.CommonResult>()
    /**
     * Created in onCreate; its LiveData drives error toasts, the end-of-live screen and
     * currentUser refreshes.
     */
    private var viewModel: LiveViewModel? = null

    // 当前登录用户信息
    private var currentUser: CommonResultBean? = null

    /**
     * Kept in the companion, so these values outlive any one activity instance and are shared by
     * all of them.
     */
    companion object {
        // 是否播放礼物动画
        var isPlayGift = true
        var isVoiceSwitch =true
        var isReceivePKLianMai = true

        /**
         * Copied from the room's isShouhu field in setData.
         */
        var misShouhu = ""

        /**
         * Replaced in setData by the user's pkTime, falling back to "5" when that is null.
         */
        var mpkTime = "5"
    }


    /**
     * Taken from the intent. It is used as-is as the IM group ID and parsed with toInt for the
     * TRTC room, so a non-numeric value throws in enterRoom.
     */
    private var roomId: String = ""

    /**
     * A non-empty value selects the broadcaster path: onCreate enters TRTC at once as anchor, and
     * joinGroup skips the room IM group.
     */
    private var openLive = ""

    /**
     * This room's PK score as a decimal string; it drives the red bar and tvRedPro. Reset to "0"
     * when showPkView gets state "3".
     */
    private var mpkabeike = "0"

    // 直播详情
    var liveInfo: CommonResultBean? = null

    /**
     * A single Gson instance, used both to parse incoming IM text and to serialize outgoing
     * messages.
     */
    private var gson = Gson()
    /**
     * Countdown for the PK preparation phase; pkPreDown releases it before replacing it.
     */
    private var leftPkTimeholder: LeftTimeDownHolder2? = null
    /**
     * Countdown for the running PK phase, owned by pkingDown.
     */
    private var leftPkTimeholder2: LeftTimeDownHolder2? = null
    /**
     * Countdown for the punishment phase, owned by pkchengfaDown.
     */
    private var leftPkTimeholder3: LeftTimeDownHolder2? = null

    /**
     * Released in onDestroy when set.
     */
    private var leftTimeDownHolder3: LeftTimeDownHolder3? = null
    private var leftTimeDownHolder4: LeftTimeDownHolder3? = null
    /**
     * Elapsed-live timer for the anchor. startLiveTime creates it lazily, and onDestroy releases
     * it.
     */
    private var leftTimeDownHolder5: LeftTimeDownHolder4? = null

    /**
     * Filled by getPTConfig. Only its giftId is read, by the quick-gift button, which sends an
     * empty giftId if tapped before the response arrives.
     */
    private var mPTConfig: CommonResultBean? = null // 直播配置信息
    /**
     * The opponent's PK score; it drives the blue bar and tvBluePro.
     */
    private var mpkbbeike = "0"

    /**
     * Created in onCreate; it plays animation URLs into yyAnim (gifts) and ziYyAnim (mounts).
     */
    private var yyEVAHelper: YYEVAHelper? = null
    private var mAdapter: LiveMsgAdapter? = null
    /**
     * Stays null until trtcListener runs. Every call goes through ?., so TRTC calls made before
     * then do nothing.
     */
    private var mCloud: TRTCCloud? = null


    /**
     * Horizontal distance from the gesture's down point, written by onScroll and reset to 0 by
     * clear().
     */
    private var moveDis: Float = 0f
    /**
     * Vertical distance for the same gesture; a large value marks the swipe as vertical scrolling.
     */
    private var moveDisY: Float = 0f


    /**
     * Created on first use and reused by showSpeakView.
     */
    private var liveSpeakHolder: LiveSpeakHolder? = null
    /**
     * Kept so the DisLivemanager event can dismiss the sheet.
     */
    private var liveManagerHolder: LiveManagerHolder? = null
    /**
     * Kept so SendPKLianMaiEvent can dismiss the PK sheet.
     */
    private var livePkLianMaiHolder: LivePkLianMaiHolder? = null
    /**
     * Created on first use and reused by showGiftAni.
     */
    private var giftAniHolder: LiveGiftAniHolder? = null
    /**
     * Kept so DisDiaEvent can dismiss the rank sheet.
     */
    private var liveGXRankHolder: LiveGXRankHolder? = null

    /**
     * Toggled by onResume and onPause.
     */
    private var isPause = false
    /**
     * True while the overlay layout is slid off-screen to the right.
     */
    private var isClear = false
    /**
     * True during the 500 ms slide animation; while it is true, swipes do not start another
     * clear().
     */
    private var isClearing = false

    // 左右滑动
    private var isRightMove = false

    /**
     * A main-thread coroutine scope for the user and room loads; onDestroy cancels it.
     */
    private val mainScope = MainScope()

    /**
     * Handles every group text message. Your own echoes are dropped, world-group traffic goes to
     * handleWorldMsg, other groups are ignored, and this room's JSON is dispatched on its type
     * code.
     */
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
                // Your own chat and entry messages are already appended locally before sending, so
                // the echo is dropped to avoid showing them twice.
                if (sender?.userID == currentUser?.data?.id) {
                    AppUtil.debug("IM 消息", "收到自己发的了")
                    return
                }
                // 世界群
                if (groupID == "10000001") { // 拿到全部房间发的消息
                    // Messages for all rooms arrive on this group; handleWorldMsg filters them by
                    // room ID.
                    handleWorldMsg(text ?: "")
                    return
                }
                // You may belong to groups other than this room's, so their messages are ignored
                // here.
                if (groupID != roomId) {
                    AppUtil.debug("IM 消息", "收到其他群消息")
                    return
                }
                // Malformed JSON throws here. The catch at the end logs it and drops the message.
                var bean = gson.fromJson(text, CommonResultBean::class.java)
                // Type codes that are not listed here are ignored.
                when (bean.type) {
                    "0" -> { // 公屏消息
                        // Chat message: showMsgType 2 picks the chat row layout in the adapter.
                        bean?.data?.apply {
                            this.showMsgType = 2
                            mDataList.add(this)
                            notifyMsg()
                        }
                    }

                    "5" -> { // 播放礼物通知
                        // 展示礼物动画
                        showGiftAni(bean)
                        // Gift notice: after the banner and any full-screen animation, a row with
                        // showMsgType 6 is added to the chat.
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
                            // Only the targeted user reacts. For example, {uid: you, type: "1"}
                            // sets userType "2", which click() then treats like the anchor ("1")
                            // and opens the manager sheet; any other type sets "3".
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
                        // Entry message: it is added with showMsgType 5, then at most one
                        // animation plays, chosen in the order zuoji, then texiao, then
                        // tuantexiao, using the first that is non-empty.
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
                        // Heat update: the heat label is refreshed and the avatar strip is rebuilt
                        // from scratch.
                        findViewById<ShapeTextView?>(R.id.tvOnLineCount)?.text =
                            "热度\n" + LiveHotUtils.formatLiveHot(bean?.data?.totalMeili ?: "0")
                        findViewById<LinearLayoutCompat?>(R.id.llOnlineLayout)?.removeAllViews()
                        bean?.data?.iconList?.apply {
                            // At most three avatars are shown: an iconList of 5 gives 3 views, and
                            // a list of 2 gives 2.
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

                        // Stored into gongxian so that tvIdNum here, and any later read of
                        // liveInfo, show the same heat value.
                        liveInfo?.data?.gongxian = bean?.data?.totalMeili

                        findViewById<TextView?>(R.id.tvIdNum)?.text =
                            LiveHotUtils.formatLiveHot(liveInfo?.data?.gongxian ?: "0")
                        return
                    }

                    "18" -> { // 自定义系统通知
                        // System notice, shown with the showMsgType 7 layout.
                        bean?.data?.apply {
                            this.showMsgType = 7
                            mDataList.add(this)
                            notifyMsg()
                        }
                        return
                    }

                    "20" -> { // 踢出房间
                        // A kick only closes the room for the user it names.
                        if (bean?.data?.uid == currentUser?.data?.id) {
                            ToastUtils.show("您已被踢出房间")
                            finish()
                            return
                        }
                    }

                    "17" -> {// 展示心愿赠送动画
                        // Wish-gift update: rebuilds the wish flipper from the new list.
                        bean?.data?.hopeGift?.apply {
                            setXinYuanData(this)
                        }
                    }

                }
            } catch (e: Exception) {
                // Any parse or UI exception stops handling of this single message.
                AppUtil.debug("收到消息", " 异常--> $e")
            }
        }
    }

    /**
     * Registered by addImMsgListener and removed in onDestroy. On group dismissal it only logs the
     * group ID.
     */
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
    /**
     * FIFO queue of mount or effect URLs waiting for ziYyAnim; playZjFinish takes them from the
     * head.
     */
    private var giftZuoJiaUrlList = ArrayList<String>()
    /**
     * True from the start of a playGift call until playFinish; while it is set, new gift URLs are
     * queued in giftPlayUrlList.
     */
    private var isGiftPlaying: Boolean = false
    /**
     * The same gate for mount animations, used by startPlayZuoJia and playZjFinish.
     */
    private var isZuoJiaPlaying: Boolean = false

    // 公屏 (world "8"): shown in this room's message list
    private val mFragments = listOf(object {
        // World-group type "8" messages go through index 0 of this list and land in this room's
        // chat with the same showMsgType 2 as room chat.
        fun setData(bean: CommonResultBean) {
            bean.data?.apply { showMsgType = 2; mDataList.add(this); notifyMsg() }
        }
    })


    /**
     * Setup order: window flag, base setup, the asynchronous data load, the broadcaster's
     * immediate TRTC entry, three HTTP requests, gesture and list wiring, buttons, rank flippers,
     * and finally EventBus registration.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the screen on for the whole time the room is open.
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onCreate(savedInstanceState)
        yyEVAHelper = YYEVAHelper(this)

        openLive = intent?.getStringExtra("openLive") ?: ""
        roomId = intent?.getStringExtra("roomId") ?: ""
        viewModel = ViewModelProvider(this).get(LiveViewModel::class.java)
        // An empty type means a plain error whose result text is shown as a toast; otherwise type
        // names a follow-up action.
        viewModel?.errorLiveData?.observe(this) {
            dismissLoading()

            if (it.type?.isEmpty() == true) {
                ToastUtils.show(it.result)
            }
            when (it.type) {
                "attentionOrCancelSuc" -> {
                   // params echoes the isGz value that attentionAuthor sent: "1" means the user
                   // just unfollowed, so the button goes back to "关注" and isGz becomes "0". Any
                   // other value means the user followed, so the button offers the fan club and
                   // isGz becomes "1".
                   findViewById<ShapeTextView>(R.id.attentionBtn)?.text =
                        if (it.params == "1") "关注" else "加入粉丝团"
                    liveInfo?.data?.isGz = if (it.params == "1") "0" else "1"
                }
                "yuebuzu" -> {
                    // Insufficient balance: shows a confirm dialog whose callback receives this
                    // activity.
                    val commanConfimHolder = CommanConfimHolder(
                        this,
                        "余额不足", "钻石余额不足，请先充值", "去充值", "取消"
                    )
                    commanConfimHolder.setCallBack(LiveRoomSwitchFragmentCallback(this))
                    commanConfimHolder.show()
                }
                "sendGiftSuc" -> {
                    // After a gift succeeds, the user is reloaded so the balance held in
                    // currentUser stays current.
                    viewModel?.userInfo()
                }
            }
        }

        // Closing the room succeeded: opens the end screen with the returned data, then finishes.
        viewModel?.endLiveData?.observe(this) { t ->
            dismissLoading()
            t.data?.let {
                JumpUtils.startLiveEndActivity(this, it)
                finish()
            }
        }

        // Keeps currentUser in step with every userInfo() refresh.
        viewModel?.userLiveData?.observe(this) { commonResultBean ->
            dismissLoading()
            currentUser = commonResultBean
        }
        // The user is loaded first, then the room, in sequence. Nothing joins unless both loads
        // return non-null.
        mainScope.launch {
            currentUser = viewModel?.getUserSyn()
            liveInfo = viewModel?.getLiveSyn(JSONObject(mapOf("roomId" to roomId)).toString())
            if (currentUser != null && liveInfo != null) {
                // Viewers set up TRTC only here, because enterRoom needs liveInfo's userType to
                // pick the role and anchorId to show the remote stream.
                if (openLive.isEmpty()) {
                    trtcListener()
                    enterRoom()
                }
                joinIm()
                // joinIm starts here and setData follows at once, so setData can finish() on an
                // entry ban before the IM login returns; joinIm's isFinishing check covers that
                // case.
                setData()
            }
        }

        // The broadcaster enters without waiting for the room load, because openLive alone makes
        // enterRoom choose the anchor role.
        if (openLive.isNotEmpty()) {
            trtcListener()
            enterRoom()
        }

        // These three requests run in parallel with the coroutine, and their callbacks may arrive
        // in any order.
        getPTConfig()
        getLiveStatus()
        getFirstRecharge()

        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            // A double tap anywhere on the content sends a like, the same as the like button.
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                dolike()
                return false
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Distances are measured from the gesture's down point (e1), not per step. For
                // example, down at x=50 and now at x=230 gives isRightMove true and moveDis 180.
                isRightMove = (e2?.x ?: 0f) - (e1?.x ?: 0f) > 0
                moveDis = abs((e2?.x ?: 0f) - (e1?.x ?: 0f))
                moveDisY = abs((e2?.y ?: 0f) - (e1?.y ?: 0f))
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
        val gestureDetector = GestureDetector(this, gestureListener)

        // An empty click listener makes the view clickable. Without that, a view whose touch
        // listener returns false on ACTION_DOWN would not receive the rest of the gesture.
        findViewById<View>(R.id.contentView)?.setOnClickListener {
        }


        // A swipe counts on finger-up only when it moved more than 100 px sideways, less than 260
        // px vertically, and no slide is running. moveDis 180 with moveDisY 40 triggers clear();
        // moveDisY 300 is treated as a vertical scroll and ignored.
        findViewById<View>(R.id.contentView)?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && moveDis > 100 &&
                !isClearing && moveDisY < 260
            ) {
                clear()
            }
            gestureDetector.onTouchEvent(event)
        }

        // Makes the chat list clickable for the same reason as contentView, so swipes over the
        // chat also reach the detector.
        findViewById<RecyclerView>(R.id.recyclerView)?.setOnClickListener {
        }
        findViewById<RecyclerView>(R.id.recyclerView)?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && moveDis > 100 &&
                !isClearing && moveDisY < 260
            ) {
                clear()
            }
            gestureDetector.onTouchEvent(event)
        }

        mAdapter = LiveMsgAdapter()
        findViewById<RecyclerView>(R.id.recyclerView)?.let {
            it.layoutManager = WrapContentLinearLayoutManager(this)
            it.adapter = mAdapter
        }
        // The placeholder first row with showMsgType 1 is always present, so mDataList never
        // starts empty.
        val commonResult = CommonResultBean.CommonResult()
        commonResult.showMsgType = 1
        mDataList.add(commonResult)
        mAdapter?.setList(mDataList)
        // Tapping a row with a sender uid opens that user's card; the placeholder has no uid, so
        // tapping it does nothing.
        mAdapter?.setOnItemClickListener { adapter, view, position ->


            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }

            if (mDataList[position].uid.isNullOrEmpty().not()) {
                showLiveUserInfo(mDataList[position].uid ?: "")
            }

        }
        // A long press opens the input box with the row's nickname passed as the @-mention target.
        mAdapter?.setOnItemLongClickListener { adapter, view, position ->

            if (mDataList[position].nickname.isNullOrEmpty().not()) {
                sendGongPingMsg(mDataList[position].nickname ?: "1")
            }
            true
        }


        click()
        val rankFlipper = findViewById<ViewFlipper>(R.id.rankViewFipper)
        rankFlipper?.removeAllViews()
        // Two pages: tag 0 for popular anchors and tag 1 for the PK board. The tag is passed to
        // LiveGXRankHolder as the initial tab index.
        for (i in 0 until 2) {
            val view = View.inflate(this, R.layout.item_rank_fipper_layout, null)
            view.findViewById<AppCompatImageView?>(R.id.ivIcon)
                ?.setImageResource(if (i == 0) R.mipmap.ic_renqi_rank_bg else R.mipmap.ic_pking_bg)
            view.findViewById<TextView>(R.id.tvTitle)
                ?.text = if (i == 0) "人气主播" else "PK排行榜"
            view.tag = i
            view?.setOnClickListener {


                liveGXRankHolder = LiveGXRankHolder(this, liveInfo, view.tag as Int)
                liveGXRankHolder?.show(supportFragmentManager, "LiveGXRankHolder")
            }
            rankFlipper?.addView(view)
        }


        val jxRankFlipper = findViewById<ViewFlipper>(R.id.jxViewFipper)
        jxRankFlipper?.removeAllViews()
        // Two pages: tag 0 opens the JX rank list and tag 1 opens the honor list, both for this
        // room.
        for (i in 0 until 2) {
            val view = View.inflate(this, R.layout.item_jx_rank_fipper_layout, null)
            view.findViewById<AppCompatImageView?>(R.id.ivIcon)
                ?.setImageResource(if (i == 0) R.mipmap.ic_live_jx_rank_bg else R.mipmap.ic_live_honor_rank_bg)
            view.findViewById<TextView>(R.id.tvTitle)
                ?.text = if (i == 0) "极星排行榜" else "荣耀排行榜"
            view.tag = i
            view?.setOnClickListener {

                when (view.tag) {
                    0 -> {
                        JumpUtils.startJXRankListActivity(this, roomId)
                    }
                    1 -> {
                        JumpUtils.startHonorListActivity(this, roomId)
                    }

                }
            }
            jxRankFlipper?.addView(view)
        }
        // Registration comes last in onCreate, and onDestroy unregisters.
        EventBus.getDefault().register(this)

    }


    /**
     * The app config is fetched once. A result of "0" means success for this request, as it does
     * for the other requests in this class; otherwise the server's resultNote is shown.
     */
    private fun getPTConfig() {
        OkGo.post<String>("https://www.app-host.example/api/ptConfig")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val responseData = response?.body()
                    JsonUtils.getSuccessJsonBean(responseData)?.let { bean ->
                        bean.result?.let {
                            if (it == "0") {
                                mPTConfig = JsonUtils.getCommonResultBeanBean(responseData)
                            } else {
                                ToastUtils.show(bean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }


    private fun showFirstRecharge(data: CommonDataListBean) {
        FirstRechargeHolder(this, data).show()
    }


    //点击事件
    private fun click() {
        // Each button is guarded by AppUtil.isFastDoubleClick, except where noted, so a quick
        // second tap is ignored.
        findViewById<ImageView>(R.id.ivUserIcon)?.setOnClickListener { showLiveUserInfo(liveInfo?.data?.anchorId ?: "") }
        findViewById<ShapeConstraintLayout>(R.id.sendMsgBtn)
            ?.setOnClickListener {
                // Either the room-level isJy flag or the user-level isjy flag set to "1" blocks
                // chat. World message type "13" updates both flags.
                if (liveInfo?.data?.isJy == "1" || currentUser?.data?.isjy == "1") {
                    ToastUtils.show("您已被禁言")
                    return@setOnClickListener
                }
                if (!AppUtil.isFastDoubleClick()) {
                    sendGongPingMsg("")
                }
            }
        findViewById<ShapeConstraintLayout>(R.id.singleGidtLayout)?.setOnClickListener {
            showLoading()
            // Quick gift: sends one of the configured gift through the same sendGift path, so
            // "sendGiftSuc" and "yuebuzu" in the error observer apply to it as well.
            val params = JSONObject(mapOf(Pair("roomId", liveInfo?.data?.roomId ?: ""),Pair("giftId", mPTConfig?.data?.giftId ?: ""), Pair("count", "1")))
            viewModel?.sendGift(params.toString(), "/sendGift")
        }
        //打开礼物框
        findViewById<ShapeConstraintLayout>(R.id.giftLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                showGift()
            }
        }
        //分享
        findViewById<ShapeConstraintLayout>(R.id.shareLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                LiveShareHolder(this@LiveRoomActivity, liveInfo).apply {
                    // items in order: WeChat, QQ, QQ Zone
                    callBack = object : LiveShareHolder.BottomDialogClickCallBack {
                        // The position index chooses the share target; the title and image come
                        // from the anchor's nickname and avatar.
                        override fun clickItem(position: Int) {
                            val title = liveInfo?.data?.nickName ?: ""
                            val image = liveInfo?.data?.icon ?: ""
                            when (position) {
                                0 -> ShareUtils.shareWX(this@LiveRoomActivity, title = title, image = image)
                                1 -> ShareUtils.shareQQ(this@LiveRoomActivity, title = title, image = image)
                                2 -> ShareUtils.shareQZone(this@LiveRoomActivity, title = title, image = image)
                            }
                        }
                    }
                }.show()
            }
        }
        //更多
        findViewById<ShapeConstraintLayout>(R.id.moreLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                // userType "1" or "2" (anchor or admin) opens the manager sheet; anyone else gets
                // the report dialog for the anchor.
                if (liveInfo?.data?.userType == "1" || liveInfo?.data?.userType == "2") {
                    liveManagerHolder = LiveManagerHolder(this@LiveRoomActivity, liveInfo)
                    liveManagerHolder?.show(supportFragmentManager, "LiveManagerHolder")
                } else {
                    LiveReportHolder(this@LiveRoomActivity, liveInfo, currentUser,liveInfo?.data?.anchorId ?: "").show()
                }
            }
        }
        //PK
        findViewById<ShapeConstraintLayout>(R.id.pkLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                // A new PK sheet is created on each tap and kept in livePkLianMaiHolder so an
                // event can dismiss it.
                livePkLianMaiHolder = LivePkLianMaiHolder(this@LiveRoomActivity, liveInfo, currentUser)
                livePkLianMaiHolder?.show(supportFragmentManager, "LivePkLianMaiHolder")
            }
        }
        //更多直播
        findViewById<ShapeConstraintLayout>(R.id.moreLiveLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                showMoreLive()
            }
        }
        //心愿
        findViewById<ShapeConstraintLayout>(R.id.xinYuanLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                // The anchor opens the wish-gift setup screen; viewers see the wish dialog.
                if (liveInfo?.data?.userType == "1") {
                    JumpUtils.startHeartGiftActivity(this@LiveRoomActivity, roomId)
                } else {
                    XinYuanHolder(this@LiveRoomActivity, liveInfo).show()
                }
            }
        }
        //打赏排行榜
        findViewById<ShapeConstraintLayout>(R.id.orRankLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                JumpUtils.startRankListActivity(this@LiveRoomActivity)
            }
        }
        //点击在线人数
        findViewById<ShapeTextView>(R.id.tvOnLineCount)?.setOnClickListener {
            showOnLine()
        }
        findViewById<LinearLayoutCompat>(R.id.llOnlineLayout)?.setOnClickListener {
            showOnLine()
        }
        //点击礼物贡献 红
        findViewById<AppCompatImageView>(R.id.redValueBtn)?.setOnClickListener {
            // The tag holds a room ID only after a PK has been set up (in setData or world type
            // "2"), so before that a tap does nothing. Red holds this room's ID and blue holds the
            // opponent's.
            if (findViewById<AppCompatImageView>(R.id.redValueBtn)?.tag is String) {
                showPkGx(findViewById<AppCompatImageView>(R.id.redValueBtn)?.tag as String)
            }
        }
        //点击礼物贡献 蓝
        findViewById<AppCompatImageView>(R.id.blueValueBtn)?.setOnClickListener {
            if (findViewById<AppCompatImageView>(R.id.blueValueBtn)?.tag is String) {
                showPkGx(findViewById<AppCompatImageView>(R.id.blueValueBtn)?.tag as String)
            }
        }
        //关闭直播
        findViewById<AppCompatImageView>(R.id.closeIcon)?.setOnClickListener {
            // The anchor confirms closing the room through the server. Everyone else just confirms
            // leaving.
            if (liveInfo?.data?.userType == "1") {
                closeLiveDialog()
            } else {
                val confimHolder = CommanConfimHolder(this@LiveRoomActivity, "", "确定要退出直播间吗?", "退出直播间", "取消")
                confimHolder.setCallBack(object : CommanConfimHolder.OnConfimCallBack {
                    override fun onClickConfim(isConfim: Boolean) {
                        if (isConfim) finish()
                    }
                })
                confimHolder.show()
            }
        }
        //关注主播
        findViewById<ShapeTextView>(R.id.attentionBtn)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                // If not yet following, the tap follows the anchor; if already following, it opens
                // the fan-club dialog.
                if (liveInfo?.data?.isGz != "1") {
                    attentionAuthor()
                } else {
                    val holder = LiveFansHolder(this@LiveRoomActivity, liveInfo)
                    holder.setCallBack(LiveRoomFstCallback(this@LiveRoomActivity))
                    holder.show()
                }
            }
        }
        //点赞
        findViewById<ShapeConstraintLayout>(R.id.likeLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                dolike()
            }
        }

        //结束PK
        findViewById<ShapeConstraintLayout>(R.id.closePKBtn)?.setOnClickListener {
            // Only the server request is sent here. The PK views change later, through world
            // message type "11" or the end of the punishment countdown.
            showLoading()
            val mParams = mapOf(Pair("roomId", roomId))
            OkGo.post<String>("https://www.live-app.example/api/overPk")?.tag(this)?.upJson(JSONObject(mParams).toString())?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val bean = JsonUtils.getSuccessJsonBean(response?.body())
                    if (bean != null && bean.result != "0") {
                        ToastUtils.show(bean.resultNote)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    dismissLoading()
                    ToastUtils.show("网络请求异常")
                }
            })
        }
        findViewById<TXCloudVideoView>(R.id.otherVideoView)?.setOnClickListener {
            AppUtil.isFastDoubleClick()
        }
    }

    //直播间点赞
    private fun dolike(){
        showLoading()
        val params = mapOf(Pair("roomId", roomId))
        OkGo.post<String>("https://www.live-app.example/api/roomLike")
            ?.tag(this)?.upJson(JSONObject(params).toString())?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val bean = JsonUtils.getSuccessJsonBean(response?.body())
                    if (bean != null && bean.result != null && bean.result != "0") {
                        ToastUtils.show(bean.resultNote)
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }


    /**展示公屏的输入框
     */
    private fun sendGongPingMsg(isAt: String) {
        val sendLiveRoomMsgDialog = SendLiveRoomMsgDialog(this,liveInfo,isAt)
        sendLiveRoomMsgDialog.setLisetener(object : SendLiveRoomMsgDialog.InputLisetener {
            override fun inputResult(content: String,type: String) {

                val pBean = CommonResultBean()
                pBean.type = "0"
                val chatBean = CommonResultBean.CommonResult()
                chatBean.isShouhu = liveInfo?.data?.isShouhu.orEmpty()
                chatBean.uid = currentUser?.data?.id.orEmpty()
                chatBean.icon = currentUser?.data?.icon.orEmpty()
                chatBean.nickname = currentUser?.data?.nickName.orEmpty()
                chatBean.cfLevel = currentUser?.data?.cfLevel.orEmpty()
                chatBean.guizuLevel = currentUser?.data?.guizuLevel.orEmpty()
                chatBean.userType = liveInfo?.data?.userType.orEmpty()
                chatBean.qpKuang = currentUser?.data?.qpKuang.orEmpty()
                chatBean.isFst = liveInfo?.data?.isFst
                chatBean.text = content
                chatBean.showMsgType = 2

                pBean.data = chatBean
                mDataList.add(chatBean)
                notifyMsg()
                sendMsg(gson.toJson(pBean))
            }

        })
        sendLiveRoomMsgDialog.show(supportFragmentManager, "SendLiveRoomMsgDialog")
    }

    private fun showGift() {
        // The early return from the constructor argument means no panel opens while liveInfo is
        // null.
        val bottomDialog = LiveGiftHolder(this, currentUser, liveInfo ?: return)
        bottomDialog.setCallBack(object : LiveGiftHolder.BottomDialogClickCallBack {
            override fun sendSingUserGift(data: CommonDataListBean.CommonBean?, count: String) {
                // Gifts with mgiftType "6" are sent through the pack-gift endpoint; all others go
                // through the normal gift endpoint.
                val api = if (data?.mgiftType.equals("6")) "/sendPackGift" else "/sendGift"
                viewModel?.sendGift(
                    JSONObject(
                        mapOf(
                            "roomId" to liveInfo?.data?.roomId.orEmpty(),
                            "giftId" to data?.id.orEmpty(),
                            "count" to count
                        )
                    ).toString(), api
                )
            }

        })
        bottomDialog.show(supportFragmentManager, "LiveGiftHolder")
    }

    /**
     * Lists the online audience; tapping a user opens their card.
     */
    private fun showOnLine() {
        if (AppUtil.isFastDoubleClick()) return
        val bottomDialog = OnLineAudienceHolder(this, liveInfo)
        bottomDialog.setCallBack(object : OnLineAudienceHolder.BottomDialogClickCallBack {
            override fun clickItem(position: Int, data: CommonDataListBean.CommonBean) {
                showLiveUserInfo(data.id ?: "")
            }

        })
        bottomDialog.show()

    }


    /**
     * type is the room ID taken from the red or blue button's tag.
     */
    private fun showPkGx(type: String) {
        if (AppUtil.isFastDoubleClick()) return
        val bottomDialog = LivePkRankHolder(this)
        bottomDialog.setCallBack(object : LivePkRankHolder.BottomDialogClickCallBack {
            override fun clickItem(position: Int, data: CommonDataListBean.CommonBean) {
                showLiveUserInfo(data.userId ?: "")
            }

        })
        bottomDialog.show(type)

    }

    /**
     * Guarded against fast repeat taps, so a second call shortly after the first opens nothing.
     */
    private fun showLiveUserInfo(uid: String) {
        if (AppUtil.isFastDoubleClick()) return
        LiveCUUserInfoHolder(
            this,
            uid,
            liveInfo,
            currentUser
        ).show()
    }

    /**
     * Applies the loaded room to the UI. It exits on an entry ban, sets the companion values,
     * shows or hides controls by role, and restores a PK already in progress.
     */
    private fun setData() {
        //被禁进的房间 直接退出
        if (liveInfo?.data?.isJj == "1") {
            ToastUtils.show("您已被禁进")
            finish()
            return
        }

        mpkTime = currentUser?.data?.pkTime ?: "5"
        misShouhu = liveInfo?.data?.isShouhu.orEmpty()

        // The follow button is hidden from the anchor, who has no one to follow.
        findViewById<ShapeTextView>(R.id.attentionBtn)?.visibility =
            if (liveInfo?.data?.userType != "1") View.VISIBLE else View.GONE

        //已关注但未加入粉丝团
        if (liveInfo?.data?.isGz == "1" && liveInfo?.data?.isFst == "0") {
            findViewById<ShapeTextView>(R.id.attentionBtn)?.text = "加入粉丝团"
        } else if (liveInfo?.data?.isGz == "1" && liveInfo?.data?.isFst == "1") {
            //已经关注主播
            if (findViewById<ShapeTextView>(R.id.attentionBtn)?.isShown == true) {
                findViewById<ShapeTextView>(R.id.attentionBtn)?.visibility = View.GONE
            }
        } else {
            findViewById<ShapeTextView>(R.id.attentionBtn)?.text = "关注"
        }

        // Only the anchor can start a PK.
        findViewById<ShapeConstraintLayout>(R.id.pkLayout)?.visibility =
            if (liveInfo?.data?.userType == "1") View.VISIBLE else View.GONE
        //热度
        findViewById<ShapeTextView>(R.id.tvOnLineCount)?.text =
            "热度\n" + LiveHotUtils.formatLiveHot(liveInfo?.data?.gongxian ?: "0")
        //礼物
        findViewById<ShapeConstraintLayout>(R.id.singleGidtLayout)?.visibility =
            if (liveInfo?.data?.userType != "1") View.VISIBLE else View.GONE

        //更多
        findViewById<ShapeConstraintLayout>(R.id.moreLiveLayout)?.visibility =
            if (liveInfo?.data?.userType != "1") View.VISIBLE else View.GONE

        GlideLoaderHelper.loadCircleUrl(
            this,
            liveInfo?.data?.icon.orEmpty(),
            findViewById<ImageView>(R.id.ivUserIcon)
        )
        findViewById<TextView>(R.id.tvUserName)?.text =
            liveInfo?.data?.nickName.orEmpty() + " LV" + liveInfo?.data?.level.orEmpty()
        findViewById<TextView>(R.id.tvIdNum)?.text =
            LiveHotUtils.formatLiveHot(liveInfo?.data?.gongxian ?: "0")
        findViewById<ShapeConstraintLayout>(R.id.xinYuanLayout)?.visibility =
            if (liveInfo?.data?.hopeGift?.isNotEmpty() == true) View.VISIBLE else View.GONE
        setXinYuanData(liveInfo?.data?.hopeGift)

        //开PK信息
        if (!liveInfo?.data?.pkData?.state.isNullOrEmpty()) {
            showPkView(liveInfo?.data?.pkData?.state ?: "3")

            //两个人PK
            updatePKVideoView(2)
            findViewById<AppCompatImageView>(R.id.redValueBtn)?.tag =
                liveInfo?.data?.roomId.orEmpty()
            findViewById<AppCompatImageView>(R.id.blueValueBtn)?.tag =
                liveInfo?.data?.pkData?.roomId2.orEmpty()
            findViewById<TXCloudVideoView>(R.id.otherVideoView)?.visibility =
                View.VISIBLE
            findViewById<FrameLayout>(R.id.unLineLayout)?.visibility =
                View.GONE

            when (liveInfo?.data?.pkData?.state.toString()) {
                "1" -> {
                    pkPreDown(
                        liveInfo?.data?.pkData?.zbTime,
                        liveInfo?.data?.pkData?.pkTime2,
                        liveInfo?.data?.pkData?.pkTime3
                    )
                }

                "2" -> {
                    pkingDown(
                        liveInfo?.data?.pkData?.pkTime2,
                        liveInfo?.data?.pkData?.pkTime3
                    )
                }

                "4" -> {
                    pkchengfaDown(liveInfo?.data?.pkData?.pkTime3)
                }
            }

            //PK双方分数
            mpkabeike = liveInfo?.data?.pkData?.fen1 ?: "0"
            mpkbbeike = liveInfo?.data?.pkData?.fen2 ?: "0"
            updatePkProgress()
            // roomId2 must parse as an Int. mCloud is already set here, because both paths call
            // trtcListener before setData runs.
            val otherRoomJson = JSONObject()
            otherRoomJson.put(
                "roomId",
                (liveInfo?.data?.pkData?.roomId2 ?: "0").toInt()
            )
            otherRoomJson.put("userId", liveInfo?.data?.pkData?.uid.orEmpty())


            mCloud?.ConnectOtherRoom(otherRoomJson.toString())
            mCloud?.startRemoteView(
                liveInfo?.data?.pkData?.uid.orEmpty(),
                0,
                findViewById<TXCloudVideoView?>(R.id.otherVideoView)
            )
            // The tag keeps the opponent uid whose stream plays in this view.
            findViewById<TXCloudVideoView>(R.id.otherVideoView)?.tag =
                liveInfo?.data?.pkData?.uid.orEmpty()
        }

    }


    /**
     * Rebuilds the wish flipper; a null list leaves it empty. Each page shows received over total:
     * shoudao "3" with total "10" shows "3" and "/10".
     */
    private fun setXinYuanData(hopeGift: List<CommonResultBean.CommonResult>?) {
        findViewById<ViewFlipper>(R.id.viewFipper)?.removeAllViews()

        hopeGift?.forEach {


            var view: View = View.inflate(this, R.layout.item_xinyuan_fipper_layout, null)
            val tvCurCount = view.findViewById<TextView>(R.id.tvCurCount)
            val tvMax = view.findViewById<TextView>(R.id.tvMax)
            val ivXinYuanIcon = view.findViewById<ImageView>(R.id.ivXinYuanIcon)

            GlideLoaderHelper.loadUrl(this, it.icon ?: "", ivXinYuanIcon)
            tvCurCount?.text = it.shoudao ?: ""
            tvMax?.text = "/" + it.total

            findViewById<ViewFlipper>(R.id.viewFipper)?.addView(view)
        }
    }


    private fun showMoreLive() {
        MoreLiveHolder(this, findViewById<View>(R.id.contentView)).show(liveInfo)
    }

    /**
     * A right swipe while the overlay is shown slides it off by one screen width. A left swipe
     * while it is hidden slides it back. A left swipe while it is shown opens the more-live panel.
     */
    private fun clear() {

        AppUtil.debug("滑动", "---> $isRightMove $isClear")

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
        // Afterwards isClear equals the swipe direction. A right swipe while already cleared plays
        // no animation and keeps it true.
        isClear = isRightMove

        //重置
        moveDis = 0f
        moveDisY = 0f
    }


    /**
     * 直播间左滑或右滑动画
     */
    private fun clearViewAni(view: View, start: Float, end: Float, isClear: Boolean = true) {
        // Set before the animation starts and cleared in onAnimationEnd, so swipes are blocked for
        // the 500 ms duration.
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

    /**
     * Builds the TRTC entry parameters and enters in live scene. The anchor publishes audio and a
     * local preview; a viewer plays the anchor's stream.
     */
    private fun enterRoom() {
        // 初始化一个TRTCParams
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = 1600025546
        params.userId = MMKVUtils.getRealUserId() ?: ""
        // Throws NumberFormatException if roomId is not numeric.
        params.roomId = roomId.toInt()
        params.userSig = GenerateTestUserSig.genTestUserSig(MMKVUtils.getRealUserId())
        // The broadcaster path has no liveInfo yet at this point, so a non-empty openLive alone
        // decides the anchor role.
        val isSelf = liveInfo?.data?.userType == "1" || openLive.isNotEmpty()
        params.role = if (isSelf) {
            TRTCCloudDef.TRTCRoleAnchor
        } else {
            TRTCCloudDef.TRTCRoleAudience
        }
        // 进入房间
        mCloud?.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        if (isSelf) {
            // Music-quality audio capture and a front-camera preview into authorVideoView; the
            // live timer starts only for the anchor.
            mCloud?.startLocalAudio(TRTCCloudDef.TRTC_AUDIO_QUALITY_MUSIC)
            mCloud?.startLocalPreview(true, findViewById(R.id.authorVideoView))

            //开启直播计时
            startLiveTime()
        } else {
            val innerView = findViewById<TXCloudVideoView>(R.id.authorVideoView)
            // A viewer renders the anchor's main stream, keyed by anchorId.
            mCloud?.startRemoteView(liveInfo?.data?.anchorId ?: "", 0, innerView)
        }
    }

    /**
     * The timer and its listener are created only once; each call starts the countdown again.
     * Ticks write H:M:S into the label.
     */
    private fun startLiveTime() {
        findViewById<ShapeTextView>(R.id.tvStartLiveTime)?.visibility = View.VISIBLE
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


    /**
     * userCount 2 shrinks the anchor view to 200dp high with a 195dp top margin and shows the
     * opponent area. Any other value restores full screen with no margin and hides the opponent
     * area.
     */
    private fun updatePKVideoView(userCount: Int) {
        val layoutParams =
            findViewById<TXCloudVideoView>(R.id.authorVideoView)?.layoutParams as ViewGroup.MarginLayoutParams

        // 双人PK时缩小主播画面，并显示对方画面区域
        layoutParams.height = if (userCount == 2) PixelUtils.dip2px(this, 200f) else ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.topMargin = if (userCount == 2) PixelUtils.dip2px(this, 195f) else 0
        findViewById<TXCloudVideoView>(R.id.authorVideoView)?.layoutParams = layoutParams

        findViewById<ConstraintLayout>(R.id.otherVideoViewLayout)?.visibility = if (userCount == 2) View.VISIBLE else View.GONE

    }


    /**
     * Hides every PK control, then shows the set for the state: "1" is preparation, "2" is the
     * running PK with bars and scores, and "3" resets both scores. It ends by redrawing the bars,
     * which state "3" sets to zero width.
     */
    private fun showPkView(pkStatus: String) {

        findViewById<AppCompatImageView>(R.id.redValueBtn)?.visibility = View.GONE
        findViewById<AppCompatImageView>(R.id.blueValueBtn)?.visibility = View.GONE

        // INVISIBLE keeps the preparation panel's layout space, whereas the other PK views use
        // GONE and release theirs.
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
                mpkabeike = "0"
                mpkbbeike = "0"

            }
        }
        updatePkProgress()
    }


    /**
     * Gets the shared TRTCCloud instance with the application context and installs one listener.
     * Most callbacks only log; the room-closing ones finish the activity.
     */
    private fun trtcListener() {
        mCloud = TRTCCloud.sharedInstance(LiXinApp.mContext)
        mCloud?.setListener(object : TRTCCloudListener() {
            override fun onNetworkQuality(
                localQuality: TRTCCloudDef.TRTCQuality?,
                remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
            ) {
                super.onNetworkQuality(localQuality, remoteQuality)
                // Only the anchor sees the signal label. TRTC quality values below 3 read as good:
                // 2 shows "良好" and 4 shows "较差". A null quality counts as 0, which also shows
                // good.
                findViewById<ShapeTextView>(R.id.tvNet)?.visibility =
                    if (liveInfo?.data?.userType == "1") View.VISIBLE else View.GONE
                findViewById<ShapeTextView>(R.id.tvNet)?.text =
                    if (localQuality?.quality ?: 0 < 3) "信号：良好" else "信号：较差"
            }

            override fun onConnectOtherRoom(userId: String?, errCode: Int, errMsg: String?) {
                super.onConnectOtherRoom(userId, errCode, errMsg)
                AppUtil.debug("TRTC", "-->跨房onConnectOtherRoom $errCode $errMsg $userId ${currentUser?.data?.id}")
            }

            override fun onDisConnectOtherRoom(errCode: Int, errMsg: String?) {
                super.onDisConnectOtherRoom(errCode, errMsg)
                AppUtil.debug("TRTC", "-->跨房onDisConnectOtherRoom $errCode $errMsg ")
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                super.onError(errCode, errMsg, extraInfo)
                AppUtil.debug("TRTC", "-->onError $errCode $errMsg")
            }

            override fun onRemoteUserEnterRoom(userId: String?) {
                super.onRemoteUserEnterRoom(userId)
                AppUtil.debug("TRTC", "-->onRemoteUserEnterRoom $userId ")
            }

            override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                super.onRemoteUserLeaveRoom(userId, reason)
                AppUtil.debug("TRTC", "-->onRemoteUserLeaveRoom $userId $reason")
                // A viewer leaves when the anchor's user leaves the TRTC room.
                if (userId == liveInfo?.data?.anchorId) {
                    if (liveInfo?.data?.userType != "1") {
                        ToastUtils.show("直播已关闭")
                        finish()
                    }
                }
            }

            override fun onEnterRoom(result: Long) {
                super.onEnterRoom(result)
                AppUtil.debug("LIVE TRTC", "-->onEnterRoom $result ")
            }

            override fun onExitRoom(reason: Int) {
                super.onExitRoom(reason)
                AppUtil.debug("LIVE TRTC", "-->onExitRoom $reason ")
                // Reason 2 is TRTC's code for a dismissed room. The anchor and viewers get
                // different toasts, then the activity finishes.
                if (reason == 2) {
                    if (liveInfo?.data?.userType == "1") ToastUtils.show("您的直播间已被关闭")
                    else ToastUtils.show("该直播间已被关闭")
                    finish()
                }
            }

            override fun onSwitchRole(errCode: Int, errMsg: String?) {
                super.onSwitchRole(errCode, errMsg)
                AppUtil.debug("LIVE TRTC", "-->onSwitchRole $errCode $errMsg ")
            }

            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                super.onUserAudioAvailable(userId, available)
                AppUtil.debug("LIVE TRTC", "-->onUserAudioAvailable $userId $available ")
            }

            override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
                super.onUserSubStreamAvailable(userId, available)
                AppUtil.debug("LIVE TRTC", "-->onUserSubStreamAvailable $userId $available ")
            }

            override fun onRemoteAudioStatusUpdated(
                userId: String?,
                status: Int,
                reason: Int,
                extraInfo: Bundle?
            ) {
                super.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo)
                AppUtil.debug("LIVE TRTC", "-->onRemoteAudioStatusUpdated $userId $status $reason ")
            }

            override fun onStartPublishing(err: Int, errMsg: String?) {
                super.onStartPublishing(err, errMsg)
                AppUtil.debug("LIVE TRTC", "-->onStartPublishing $err $errMsg  ")
            }

            override fun onStopPublishing(err: Int, errMsg: String?) {
                super.onStopPublishing(err, errMsg)
                AppUtil.debug("LIVE TRTC", "-->onStopPublishing $err $errMsg  ")
            }

            override fun onStartPublishMediaStream(
                taskId: String?,
                code: Int,
                message: String?,
                extraInfo: Bundle?
            ) {
                super.onStartPublishMediaStream(taskId, code, message, extraInfo)
                AppUtil.debug("LIVE TRTC", "-->onStartPublishMediaStream $code $message $extraInfo ")
            }

            override fun onStopPublishMediaStream(
                taskId: String?,
                code: Int,
                message: String?,
                extraInfo: Bundle?
            ) {
                super.onStopPublishMediaStream(taskId, code, message, extraInfo)
                AppUtil.debug("LIVE TRTC", "-->onStopPublishMediaStream $code $message $extraInfo ")
            }

            override fun onUpdatePublishMediaStream(
                taskId: String?,
                code: Int,
                message: String?,
                extraInfo: Bundle?
            ) {
                super.onUpdatePublishMediaStream(taskId, code, message, extraInfo)
                AppUtil.debug("LIVE TRTC", "-->onUpdatePublishMediaStream $code $message $extraInfo ")
            }
        })
    }

    //登录IM
    private fun joinIm() {
        // Logs into IM with the stored signature and user ID; if no user ID is stored it returns
        // without logging in.
        val sign = MMKVUtils.getTxUserSign()
        val userId = MMKVUtils.getRealUserId() ?: return
        TUILogin.login(LiXinApp.mContext!!, 1600025544, userId, sign, object : TUICallback() {
            override fun onError(errorCode: Int, errorMessage: String?) {
                AppUtil.debug("IM LOGIN ", "---> error $errorCode $errorMessage ")
            }

            override fun onSuccess() {
                AppUtil.debug("IM LOGIN ", "---> success")
                // A room already closing (an entry ban found by setData, or the user left) joins no group.
                if (isFinishing) return
                joinGroup()
            }
        })
    }

    /**
     * 加入世界群
     * */
    private fun joinGroup() {
        // The broadcaster path joins only the world group here; viewers also join this room's
        // group.
        if (openLive.isEmpty()) {
            joinImGroup(roomId)
        }
        V2TIMManager.getInstance()
            ?.joinGroup(
                "10000001",
                currentUser?.data?.nickname ?: "",
                object : V2TIMCallback {
                    // Listeners are added whether the join succeeds or fails, so room messages
                    // still arrive after a failed world-group join.
                    override fun onSuccess() {
                        AppUtil.debug("IM 加入世界群 ", "---> SUCCESS")
                        // Group and message listeners are added once the world group join
                        // returns, on success or on error.
                        addImMsgListener()
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppUtil.debug("IM 加入世界群", "---> onError: $code $desc")
                        addImMsgListener()
                    }
                })
    }

    /**
     * 加入IM群组
     * */
    private fun joinImGroup(roomId: String) {
        // On a successful join, an entry message of type "4" is built from the user's profile,
        // mount and effects. It is shown locally with showMsgType 5, sent to the room, and the
        // user's own mount animation plays.
        V2TIMManager.getInstance()?.joinGroup(roomId,
            currentUser?.data?.nickname ?: "", object : V2TIMCallback {
                override fun onSuccess() {
                    AppUtil.debug("IM LIVE joinGroup ", "---> SUCCESS")
                    //先显示自己的加入
                    val data1 = CommonResultBean()
                    data1.type = "4"
                    val result = CommonResult()
                    result.isShouhu = liveInfo?.data?.isShouhu ?: ""
                    result.uid = currentUser?.data?.id ?: ""
                    result.icon = currentUser?.data?.icon ?: ""
                    result.nickname = currentUser?.data?.nickName ?: ""
                    result.cfLevel = currentUser?.data?.cfLevel ?: ""
                    result.guizuLevel = currentUser?.data?.guizuLevel ?: ""
                    result.userType = liveInfo?.data?.userType ?: ""
                    result.qpKuang = currentUser?.data?.qpKuang ?: ""
                    result.zuoji = currentUser?.data?.zuoji ?: ""
                    result.zuojiName = currentUser?.data?.zuojiName ?: ""
                    result.isSMR = currentUser?.data?.isShenmi ?: ""
                    result.isFst = liveInfo?.data?.isFst
                    result.texiao = currentUser?.data?.texiao
                    // The fan-club entry effect is attached only for fan-club members.
                    if (liveInfo?.data?.isFst == "1") result.tuantexiao = AppConsts.tuantexiao
                    result.showMsgType = 5
                    data1.data = result
                    //在此添加一次消息展示
                    mDataList.add(result)
                    notifyMsg()
                    //发送消息
                    val json = gson.toJson(data1)
                    sendMsg(json)
                    //是否有座驾
                    if (!currentUser?.data?.zuoji.isNullOrEmpty()) {
                        startPlayZuoJia(currentUser?.data?.zuoji ?: "")
                    }
                }

                override fun onError(code: Int, desc: String?) {
                    AppUtil.debug("IM LIVE joinGroup", "---> onError: $code $desc")
                }
            })
    }

    /**
     * 发送消息
     * */
    private fun sendMsg(json: String) {
        // Sends the JSON as a normal-priority text message to this room's group. A failure is only
        // logged, and the message stays in the local chat.
        AppUtil.debug("IM MSG SEND JSON ", "-->$json")
        V2TIMManager.getInstance()?.sendGroupTextMessage(json, roomId,
            V2TIMMessage.V2TIM_PRIORITY_NORMAL, object : V2TIMValueCallback<V2TIMMessage> {
                override fun onSuccess(message: V2TIMMessage?) {
                    AppUtil.debug("IM MSG SEND ", "---> SUCCESS")
                }

                override fun onError(code: Int, desc: String?) {
                    AppUtil.debug("IM MSG SEND ", "---> onError: $code $desc")
                }
            })
    }

    /**
     * Every call schedules its own scroll after 1 second. The position is read when the scroll
     * runs, so it reaches the newest row even if more rows arrived: with 12 rows it scrolls to
     * position 11.
     */
    private fun notifyMsg() {
        mAdapter?.setList(mDataList)
        findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
            findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(mDataList.size - 1)
        }, 1000)
    }

    /**
     * 增加IM消息监听
     **/
    private fun addImMsgListener() {
        // Runs once per joinGroup result, so the message listener is added after the world-group
        // join returns.
        V2TIMManager.getInstance()?.addGroupListener(groupListener)
        V2TIMManager.getInstance()?.addSimpleMsgListener(simpleMsgListener)
    }


    /**
     * Handles messages from the world group. Each type checks whether it concerns this room by
     * comparing liveInfo's roomId or the user's ID with the message fields.
     */
    @Throws(JSONException::class)
    private fun handleWorldMsg(text: String) {
        val msgBean = gson.fromJson(text, CommonResultBean::class.java)
        when (msgBean.type) {
            //连麦
            "1" -> {
                // Type "1" is a link-up request addressed to roomId2; only the anchor of that room
                // sees the accept dialog.
                if (liveInfo?.data?.roomId == msgBean?.data?.roomId2) {
                    if (liveInfo?.data?.userType == "1") {
                        val holder = LiveAgreeLianMaiHodlder(this,msgBean)
                        holder.show()
                    }

                }
            }
            //同意连麦
            "2"->{
                if (liveInfo?.data?.roomId == msgBean?.data?.roomId || liveInfo?.data?.roomId == msgBean?.data?.roomId2) {
                    // In type "2" (accepted), this room's anchor is either the requester's target
                    // (uid2) or the requester. In each case the code connects to the other side's
                    // room and user, plays their stream, and tags red with this room and blue with
                    // the other room.
                    if (msgBean?.data?.uid2 == liveInfo?.data?.anchorId) {
                        //是主播，要连别人
                        val ju = JSONObject()
                        ju.put("roomId", (msgBean?.data?.roomId ?: "0").toInt())
                        ju.put("userId", msgBean?.data?.uid ?: "")

                        mCloud?.ConnectOtherRoom(ju.toString())
                        mCloud?.startRemoteView(msgBean?.data?.uid?:"", 0,findViewById<TXCloudVideoView>(R.id.otherVideoView))
                        findViewById<AppCompatImageView>(R.id.redValueBtn)?.setTag(liveInfo?.data?.roomId ?: "")
                        findViewById<AppCompatImageView>(R.id.blueValueBtn)?.setTag(msgBean?.data?.roomId ?: "")
                        findViewById<TXCloudVideoView>(R.id.otherVideoView)?.setTag(msgBean?.data?.uid?:"")
                    } else {
                        //被别人连
                        val ju = JSONObject()
                        ju.put("roomId", (msgBean?.data?.roomId2 ?: "0").toInt())
                        ju.put("userId", msgBean?.data?.uid2 ?: "")
                        mCloud?.ConnectOtherRoom(ju.toString())
                        mCloud?.startRemoteView(msgBean?.data?.uid2?:"", 0,findViewById<TXCloudVideoView>(R.id.otherVideoView))
                        findViewById<TXCloudVideoView>(R.id.otherVideoView)?.setTag(msgBean?.data?.uid2?:"")
                        findViewById<AppCompatImageView>(R.id.redValueBtn)?.setTag(liveInfo?.data?.roomId ?: "")
                        findViewById<AppCompatImageView>(R.id.blueValueBtn)?.setTag(msgBean?.data?.roomId2 ?: "")
                    }
                    findViewById<AppCompatImageView>(R.id.ivpking)?.setImageResource(R.mipmap.ic_pking_bg)
                    updatePKVideoView(2)
                    findViewById<TXCloudVideoView>(R.id.otherVideoView)?.visibility=View.VISIBLE
                    findViewById<FrameLayout>(R.id.unLineLayout)?.visibility=View.GONE

                    // Both sides then enter the preparation phase, using the times carried in the
                    // message.
                    showPkView("1")
                    pkPreDown(msgBean.data?.zbTime,msgBean.data?.pkTime2,msgBean.data?.pkTime3)
                }


            }
            //拒绝PK
            "3"->{
                // Type "3" (refused) is addressed to the requester's roomId, and only its anchor
                // sees the notice.
                if (liveInfo?.data?.roomId == msgBean?.data?.roomId) {
                    if (liveInfo?.data?.userType == "1") {
                        SingBtnHintHolder(this,
                            "PK通知",
                            "很抱歉，该主播暂时无法加入PK,换个主播试试吧。",
                            "关闭")
                            .show()

                    }

                }
            }
            //PK 双方贝壳值
            "10"->{
                if (liveInfo?.data?.roomId == msgBean?.data?.room1Id || liveInfo?.data?.roomId == msgBean?.data?.room2Id) {
                    // Scores are mapped so that mpkabeike is always this room's. If this room is
                    // room2Id with room1Value "300" and room2Value "120", then mpkabeike is "120"
                    // and mpkbbeike is "300".
                    if (liveInfo?.data?.roomId == msgBean.data?.room1Id) {
                        mpkabeike = msgBean.data?.room1Value ?: "0"
                        mpkbbeike = msgBean.data?.room2Value ?: "0"
                    } else {
                        mpkabeike = msgBean.data?.room2Value ?: "0"
                        mpkbbeike = msgBean.data?.room1Value ?: "0"
                    }
                    updatePkProgress()
                }
            }
            //中止PK
            "11"->{
                if (liveInfo?.data?.roomId == msgBean?.data?.room1Id || liveInfo?.data?.roomId == msgBean?.data?.room2Id) {
                        // overType "2" ends the link completely: all PK timers stop, the views
                        // reset to a single stream, and the cross-room link drops. Any other
                        // overType only shows the anchor an end dialog.
                        if (msgBean?.data?.overType == "2") {
                            //连麦结束
                            leftPkTimeholder?.release()
                            leftPkTimeholder2?.release()
                            leftPkTimeholder3?.release()
                            findViewById<AppCompatImageView>(R.id.ivpking)?.setImageResource(R.mipmap.ic_pking_bg)
                            showPkView("3")
                            updatePKVideoView(1)
                            mCloud?.DisconnectOtherRoom()

                            findViewById<TextView>(R.id.tvRedPro)?.text =mpkabeike
                            findViewById<TextView>(R.id.tvBluePro)?.text =mpkbbeike
                        } else {
                            if (liveInfo?.data?.userType == "1") {

                                // Passes "1" when the message's roomId is this room and "2"
                                // otherwise.
                                LivePKEndHolder(this,if (msgBean?.data?.roomId != liveInfo?.data?.roomId) "2" else "1",liveInfo).show()

                            }
                        }

                }
            }
            //取消连麦
            "12"->{
                // Type "12" shows the offline placeholder in the opponent slot and hides the
                // opponent video.
                findViewById<FrameLayout>(R.id.unLineLayout)?.visibility=View.VISIBLE
                findViewById<TXCloudVideoView>(R.id.otherVideoView)?.visibility =View.GONE
            }
            //禁麦
            "13"->{
                // Type "13" copies the message's type into both mute flags for the named user; "1"
                // makes the send button refuse chat.
                if (currentUser?.data?.id == msgBean?.data?.uid) {
                    liveInfo?.data?.isJy = msgBean?.data?.type
                    currentUser?.data?.isjy = msgBean?.data?.type
                }
            }
            //禁止进入
            "14"->{
                // Type "14" closes the room only for the named user, only for this room, and only
                // when type is "1".
                if (currentUser?.data?.id == msgBean?.data?.uid && msgBean?.data?.roomId == roomId) {
                    if (msgBean?.data?.type == "1") {
                        ToastUtils.show("您已被禁进")
                        finish()
                    }
                }
            }
            //黑名单
            "20"->{
                if (currentUser?.data?.id == msgBean?.data?.uid && msgBean?.data?.roomId == roomId && msgBean?.data?.type == "1") {
                    ToastUtils.show("您已被踢出房间")
                    finish()
                }
            }
            //公屏
            "8"->{
                // Appending to the chat is posted to the UI thread before it touches the adapter.
                runOnUiThread{
                        mFragments[0].setData(msgBean)
                }
            }
            //累计飘屏
            "19"->{
                // Type "19" is a cumulative floating banner (piaoPingType "2"); type "16" below is
                // the one-time kind ("1").
                if (msgBean !=null){
                    val data = msgBean.data
                    if (data !=null){
                        data.piaoPingType="2"
                        showSpeakView(data)
                    }
                }
            }
            //一次性飘屏
            "16"->{
                if (msgBean !=null){
                    val data = msgBean.data
                    if (data !=null){
                        data.piaoPingType="1"
                        showSpeakView(data)
                    }

                }
            }
            //爆灯
            "6"->{
                if (msgBean !=null){
                    val data = msgBean.data
                    if (data !=null){
                        // Type "6" shows a banner built from the sender's nickname, the anchor
                        // name, the added hot value and the hot rank.
                        findViewById<ShapeTextView>(R.id.baoDeng)?.visibility =View.VISIBLE
                        findViewById<ShapeTextView>(R.id.baoDeng)?.text=data.nickname+"在"+data.zbName+"直播间爆灯，增加热门值:"+data.hot+" 上升到热门top"+data.hotNo
                    }
                }
            }


        }
    }


    /**
     * Splits the screen width between the two bars in proportion to the scores. With a 1080 px
     * screen, scores "300" and "100" give a total of 400, so red gets 810 px and blue 270 px. A
     * total of 0 gives both bars zero width, and a non-numeric score throws, is caught and logged,
     * and leaves the bars as they were.
     */
    private fun updatePkProgress() {
        findViewById<TextView>(R.id.tvRedPro)?.text = mpkabeike
        findViewById<TextView>(R.id.tvBluePro)?.text = mpkbbeike

        try {
            var redWidth: Number
            var blueWidth: Number
            val totalWidth = PixelUtils.getScreenWidth(this)
            val total:Float = BigDecimalUtils.add(mpkabeike, mpkbbeike, 0).toFloat()

            if (total == 0.0f) {
                redWidth = 0
                blueWidth = 0
            } else {
                redWidth = mpkabeike.toFloat() * totalWidth / total
                blueWidth = mpkbbeike.toFloat() * totalWidth / total
            }
            AppUtil.debug("更新PK", "进度 红方收入:$mpkabeike 蓝方收入:$mpkbbeike 总收入:$total " +  redWidth.toString() + " " + blueWidth.toString())

            // each side keeps at least a tenth of the screen width
            if(redWidth.toInt() <= totalWidth*0.1 && total>0){
                redWidth = totalWidth*0.1
                blueWidth = totalWidth-redWidth.toDouble()
            }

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

    /**
     * The remaining time is the zbTime timestamp minus now, clamped to 0 when it has passed. A
     * zbTime 90 seconds ahead gives 90000 ms. When the tick reaches 00:00, the view switches to
     * the running PK and its countdown starts.
     */
    private fun pkPreDown(zbTime: String?, pkTime2: String?, pkTime3: String?) {
        leftPkTimeholder?.release()

        var diffTime =
            TimeUtils.dateToStamp(zbTime ?: System.currentTimeMillis().toString()) - System.currentTimeMillis()

        if (diffTime < 0) {
            diffTime = 0
        }

        leftPkTimeholder = LeftTimeDownHolder2().apply {
            setLeftTimeListener(object : LeftTimeDownHolder2.LeftTimeListener {
                override fun onLeftTime(minute: String, second: String) {
                    findViewById<TextView>(R.id.tvPreTime)?.text = "准备中：$minute:$second"

                    if (minute == "00" && second == "00") {
                        showPkView("2")

                        pkingDown(pkTime2, pkTime3)
                    }
                }

            })

        }

        leftPkTimeholder?.startDown(diffTime.toLong())
    }

    /**
     * Counts down to pkTime2 and shows mm:ss; reaching 00:00 starts the punishment countdown to
     * pkTime3.
     */
    private fun pkingDown(pkTime2: String?, pkTime3: String?) {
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

    /**
     * Shows the punishment image at once and counts down to pkTime3. At 00:00 it restores the PK
     * image, resets the PK views and scores, returns to a single stream and drops the cross-room
     * link.
     */
    private fun pkchengfaDown(pkTime3: String?) {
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

    /**
     * Creates the banner holder the first time it is needed; the holder draws on the activity's
     * content view.
     */
    private fun showSpeakView(bean: CommonResultBean.CommonResult) {
        if (liveSpeakHolder == null) {
            liveSpeakHolder = LiveSpeakHolder(this, getContentView(), liveInfo)
        }

        liveSpeakHolder?.showSpeackView(bean)
    }

    /**
     * A banner plays for every gift; the full-screen animation plays only when svag is non-empty.
     */
    private fun showGiftAni(bean: CommonResultBean?) {
        if (giftAniHolder == null) {
            giftAniHolder = LiveGiftAniHolder(this, getContentView())
        }

        giftAniHolder?.showAni(bean)

        if ((bean?.data?.svag?.length ?: 0) > 0) {
            playGift(bean?.data?.svag ?: "")
        }
    }

    /**
     * Joins the room's IM group when the message's roomId equals the activity's roomId.
     */
    private fun handleWorldMsg(bean: CommonResultBean?, activity: LiveRoomActivity) {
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

        OkGo.post<String>("https://www.live.example/app/api/roomState")?.tag(this)
            ?.upJson(JSONObject(bodyMaps).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(data)

                    if (bean?.result == "0") {
                        val resultBean = JsonUtils.getNoResultBean(data)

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

        OkGo.post<String>("https://www.live.example/app/api/shouchongLibao")?.tag(this)
            ?.upJson(JSONObject(bodyMaps).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(data)

                    if (bean?.result == "0") {
                        val resultBean = JsonUtils.getCommonDataListBean(data)

                        if (resultBean?.hasSc ?: "" == "1" && resultBean?.todayTc != "1") {
                            //首充礼包弹框
                            resultBean?.let { showFirstRecharge(it) }
                        }
                    }
                }

            })
    }

    /**
     * 关注主播
     */
    private fun attentionAuthor() {
        // Sends type "2" when already following and "1" otherwise. isGz is passed along so the
        // error observer can flip the button and the local flag.
        showLoading()

        val bodyMaps = mapOf(
            "zbId" to (liveInfo?.data?.anchorId ?: ""),
            "type" to if (liveInfo?.data?.isGz == "1") "2" else "1"
        )

        viewModel?.flawZb(JSONObject(bodyMaps).toString(), liveInfo?.data?.isGz)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: SendPKLianMaiEvent) {
        // The PK request was sent, so its sheet is closed.
        livePkLianMaiHolder?.dismiss()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: ShowUserEvent) {
        showLiveUserInfo(event.userId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: DisDiaEvent) {
        // Closes the rank sheet and opens the gift panel if the event carries a non-empty type.
        liveGXRankHolder?.dismiss()
        if (event.type.isNotEmpty()) {
            showGift()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: DisLivemanager) {
        liveManagerHolder?.dismiss()
    }

    /**
     * After a successful payment, the user is reloaded for the new balance, and liveInfo is
     * replaced with the room detail. The UI is not redrawn from the new liveInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMsgReceive(event: WxPaySusEvent) {
        viewModel?.userInfo()

        val bodyMaps = mapOf("roomId" to roomId)

        OkGo.post<String>("https://www.live.example/app/api/roomDetail")?.tag(this)
            ?.upJson(JSONObject(bodyMaps).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val data = response?.body()
                    val bean = JsonUtils.getSuccessJsonBean(data)

                    if (bean?.result == "0") {
                        liveInfo = JsonUtils.getCommonResultBeanBean(data)
                    }
                }
            })
    }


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
        // Runs on the UI thread. It clears the playing flag, then starts the head of the queue
        // before removing it; because the flag is already false, playGift plays that URL instead
        // of queuing it again.
        runOnUiThread {
            isGiftPlaying = false
            yyAnim?.visibility = View.GONE

            if (giftPlayUrlList.isNotEmpty()) { // 如果请求队列有数据就拿出来播放
                val url = giftPlayUrlList[0]
                playGift(url)
                giftPlayUrlList.removeAt(0)
            }
        }
    }

    /**
     * 座驾播放完毕
     */
    private fun playZjFinish() {
        // Works the same way as playFinish, but for the mount queue and ziYyAnim.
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
        // While a gift is playing, every URL is queued, even when isPlayGift is off. When nothing
        // is playing and isPlayGift is off, the URL is dropped.
        if (isGiftPlaying) {
            giftPlayUrlList.add(effect)
        } else {
            if (!isPlayGift)
                return // 关闭礼物播放
            isGiftPlaying = true
            yyAnim?.visibility = View.VISIBLE
            yyAnim?.setScaleType(ScaleType.FIT_CENTER)
            yyEVAHelper?.playUrl(effect, yyAnim)
            yyAnim?.setAnimListener(object : IEvaAnimListener {
                // A failure or a completion both call playFinish, so the queue keeps moving after
                // a broken URL.
                override fun onFailed(errorType: Int, errorMsg: String?) {
                    AppUtil.debug("播放", "onFailed----> $errorType $errorMsg")
                    playFinish()
                }

                override fun onVideoComplete(lastFrame: Boolean) {
                    AppUtil.debug("播放", "onVideoComplete---->")
                    playFinish()
                }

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

        // Mount animations use their own view and queue, so they play alongside gifts, and
        // isPlayGift does not affect them.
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

            // For the anchor, Back opens the close-room dialog and the key is consumed; for
            // everyone else Back behaves as usual.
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
        // Confirming sends endLive. The endLiveData observer then opens the end screen and
        // finishes.
        val commanConfimHolder = CommanConfimHolder(
            this,
            "温馨提示",
            "关闭后用户将无法进入你房间 确认关闭房间吗？",
            "关闭",
            "取消"
        )
        // Canceling the dialog does nothing and leaves the room running.
        commanConfimHolder.callBack =
            object :
                CommanConfimHolder.OnConfimCallBack {
                override fun onClickConfim(isConfim: Boolean) {
                    if (isConfim) {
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
        // The anchor branch reads liveInfo, so on the broadcaster path it runs only after the room
        // load has filled liveInfo.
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
        mainScope.cancel()
        leftPkTimeholder?.release()
        leftPkTimeholder2?.release()
        leftPkTimeholder3?.release()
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
        // The null callback means the result of leaving the group is not observed.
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
