package com.eldalin.app.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveMsgAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.CommanConfimHolder
import com.eldalin.app.holder.FirstRechargeHolder
import com.eldalin.app.holder.LiveGXRankHolder
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.YYEVAHelper
import com.eldalin.app.viewmodel.LiveViewModel
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import kotlin.math.abs

@SuppressLint("ClickableViewAccessibility")
class LiveRoomActivity : BaseSimpleActivity() {

    private var mAdapter: LiveMsgAdapter? = null
    internal var liveInfo: CommonResultBean? = null
    private var currentUser: CommonResultBean? = null
    private var mDataList = ArrayList<CommonResultBean.CommonResult>()
    private var liveGXRankHolder: LiveGXRankHolder? = null

    private var isClearing = false
    private var isRightMove = false
    private var moveDis = 0f
    private var moveDisY = 0f

    private var yyEVAHelper: YYEVAHelper? = null
    private var openLive = ""
    private var roomId = ""


    private var viewModel: LiveViewModel? = null


    private var mPTConfig: CommonResultBean? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        window?.setFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
        )
        super.onCreate(savedInstanceState)
        yyEVAHelper = YYEVAHelper(this)

        openLive = intent?.getStringExtra("openLive") ?: ""
        roomId = intent?.getStringExtra("roomId") ?: ""
        viewModel = ViewModelProvider(this).get(LiveViewModel::class.java)
        viewModel?.errorLiveData?.observe(this) {
            dismissLoading()

            // An empty type is a plain error whose text is shown. Non-empty types are handled
            // below.
            if (it.type?.isEmpty() == true) {
                ToastUtils.show(it.result)
            }
            when (it.type) {
                "attentionOrCancelSuc" -> {
                   // params "1" sets the button to "关注" and gz to "0". Any other value sets
                   // "加入粉丝团" and gz "1".
                   findViewById<ShapeTextView>(R.id.attentionBtn)?.text =
                        if (it.params == "1") "关注" else "加入粉丝团"
                    liveInfo?.data?.gz = if (it.params == "1") "0" else "1"
                }
                "yuebuzu" -> {
                    val commanConfimHolder = CommanConfimHolder(
                        this,
                        "余额不足", "钻石余额不足，请先充值", "去充值", "取消"
                    )
                    commanConfimHolder.setCallBack(object : CommanConfimHolder.OnConfimCallBack {
                        override fun onConfim() {
                            JumpUtils.startRechargeActivity(this@LiveRoomActivity)
                        }
                    })
                    commanConfimHolder.show()
                }
                "sendGiftSuc" -> {
                    // Refreshes the user after a gift. The reply arrives through userLiveData and
                    // replaces currentUser.
                    viewModel?.userInfo()
                }
            }
        }

        viewModel?.endLiveData?.observe(this) { t ->
            dismissLoading()
            // Opens the end screen and closes this room only when the response carries data.
            t.data?.let {
                JumpUtils.startLiveEndActivity(this, it)
                finish()
            }
        }

        viewModel?.userLiveData?.observe(this) { commonResultBean ->
            dismissLoading()
            currentUser = commonResultBean
        }
        // Loads the user and then the room in sequence. IM join and setData run only when both
        // come back non-null. Viewers (empty openLive) start TRTC here, after the room data
        // exists.
        MainScope().launch {
            currentUser = viewModel?.getUserSyn()
            // roomId falls back to an empty string, so the request body is then {"roomId":""}.
            liveInfo = viewModel?.getLiveSyn(JSONObject(mapOf("roomId" to roomId)).toString())
            if (currentUser != null && liveInfo != null) {
                if (openLive.isEmpty()) {
                    trtcListener()
                    enterRoom()
                }
                joinIm()
                setData()
            }
        }

        // When openLive is set, TRTC starts at once without waiting for the load above. Each path
        // calls trtcListener and enterRoom exactly once.
        if (openLive.isNotEmpty()) {
            trtcListener()
            enterRoom()
        }

        getPTConfig()
        getLiveStatus()
        getFirstRecharge()

        val gestureListener = object : GestureDetector.SimpleOnGestureListener() {
            override fun onDoubleTap(e: MotionEvent?): Boolean {
                dolike()
                // Returning false leaves the double tap unconsumed after the like is sent.
                return false
            }

            override fun onScroll(
                e1: MotionEvent?,
                e2: MotionEvent?,
                distanceX: Float,
                distanceY: Float
            ): Boolean {
                // Stores direction and absolute distances from the gesture start, read later by
                // the ACTION_UP check in the touch listeners.
                isRightMove = (e2?.x ?: 0f) - (e1?.x ?: 0f) > 0
                moveDis = abs((e2?.x ?: 0f) - (e1?.x ?: 0f))
                moveDisY = abs((e2?.y ?: 0f) - (e1?.y ?: 0f))
                return super.onScroll(e1, e2, distanceX, distanceY)
            }
        }
        val gestureDetector = GestureDetector(this, gestureListener)

        // The empty listener makes the view clickable, so it takes the whole touch stream from
        // ACTION_DOWN even when the detector returns false.
        findViewById<View>(R.id.contentView)?.setOnClickListener {
        }


        // The check runs before the detector sees this ACTION_UP, so it uses the distances stored
        // by the last onScroll. A clear needs more than 100 px horizontal travel and less than 260
        // px vertical travel, and none may already be running.
        findViewById<View>(R.id.contentView)?.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_UP && moveDis > 100 &&
                !isClearing && moveDisY < 260
            ) {
                clear()
            }
            gestureDetector.onTouchEvent(event)
        }

        // Same as contentView: the empty listener keeps touch events flowing to the detector for
        // the message list.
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
        // Seeds the list with one showMsgType 1 row, so it always starts with that entry.
        val commonResult = CommonResultBean.CommonResult()
        commonResult.showMsgType = 1
        mDataList.add(commonResult)
        mAdapter?.setList(mDataList)
        mAdapter?.setOnItemClickListener { adapter, view, position ->


            if (mDataList.isEmpty()) {
                return@setOnItemClickListener
            }

            if (mDataList[position].uid.isNullOrEmpty().not()) {
                showLiveUserInfo(mDataList[position].uid ?: "")
            }

        }
        mAdapter?.setOnItemLongClickListener { adapter, view, position ->

            if (mDataList[position].nickname.isNullOrEmpty().not()) {
                sendGongPingMsg(mDataList[position].nickname ?: "1")
            }
            true
        }


        click()
        val rankFlipper = findViewById<ViewFlipper>(R.id.rankViewFipper)
        rankFlipper?.removeAllViews()
        // Two flipper pages. The tag, 0 or 1, picks the tab opened in LiveGXRankHolder.
        for (i in 0 until 2) {
            val view = View.inflate(this, R.layout.item_rank_fipper_layout, null)
            view.findViewById<AppCompatImageView?>(R.id.ivIcon)
                ?.setImageResource(if (i == 0) R.mipmap.ic_renqi_rank_bg else R.mipmap.ic_pking_bg)
            view.findViewById<TextView>(R.id.tvTitle)
                ?.text = if (i == 0) "人气主播" else "PK排行榜"
            view.tag = i
            view?.setOnClickListener {


                // liveInfo is read at click time. It stays null until the coroutine load finishes.
                liveGXRankHolder = LiveGXRankHolder(this, liveInfo, view.tag as Int)
                liveGXRankHolder?.show(supportFragmentManager, "LiveGXRankHolder")
            }
            rankFlipper?.addView(view)
        }


        val jxRankFlipper = findViewById<ViewFlipper>(R.id.jxViewFipper)
        jxRankFlipper?.removeAllViews()
        for (i in 0 until 2) {
            val view = View.inflate(this, R.layout.item_jx_rank_fipper_layout, null)
            view.findViewById<AppCompatImageView?>(R.id.ivIcon)
                ?.setImageResource(if (i == 0) R.mipmap.ic_live_jx_rank_bg else R.mipmap.ic_live_honor_rank_bg)
            view.findViewById<TextView>(R.id.tvTitle)
                ?.text = if (i == 0) "极星排行榜" else "荣耀排行榜"
            view.tag = i
            view?.setOnClickListener {

                // Tag 0 opens the JX rank list and tag 1 the honor list, both for the current
                // roomId.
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
        EventBus.getDefault().register(this)

    }


    private fun getPTConfig() {
        // Tagged with this activity so OkGo can cancel it by tag.
        OkGo.post<String>("https://www.app-host.example/api/ptConfig")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val responseData = response?.body()
                    JsonUtils.getSuccessJsonBean(responseData)?.let { bean ->
                        bean.result?.let {
                            // Only result "0" stores the config, parsed from the full response
                            // body. Other results show resultNote.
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
}
