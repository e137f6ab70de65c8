/*
 * Shows live rooms in a page-snapping list and plays the room whose item snaps fully into view,
 * using one shared TRTC audience session. onCreate sets up the layout manager, snap helper, scroll
 * listener, adapter and refresh layout, then calls getList and trtcListener. getList posts the
 * page number and size as JSON and appends the returned items to mDataList, which the adapter, the
 * scroll listener and play all share. While scrolling, the listener leaves the previous room
 * through release and enters the newly visible one through play and enterRoom, and onDestroy
 * detaches the listener and exits the room.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.VerLiveListAdapter
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GenerateTestUserSig
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.widget.WrapContentLinearLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

import org.json.JSONObject

class LivelistActivity : BaseSimpleActivity() {

    /**
     * Starts at 1. onRefresh resets it to 1, and requestNextPage increments it before each further
     * getList.
     */
    private var pageNo = 1
    private var pageSize = "200"
    /**
     * The one list handed to the adapter through setList. getList appends to it, onRefresh clears
     * it, and play and onRemoteUserLeaveRoom index into it by adapter position.
     */
    private var mDataList = arrayListOf<CommonDataListBean.CommonBean>()
    private var hasMore = true
    private var layoutManager : WrapContentLinearLayoutManager ? = null
    /**
     * With 10 items loaded, a next page is requested once the first fully visible position reaches
     * 4, because 6 + 4 >= 10.
     */
    private var requestNextPagePosition = 6//请求后一页时，当前页位置差距
    /**
     * The position last handed to play. Scroll events that report the same fully visible position
     * return early, so the same room is not entered again.
     */
    private var currentPosition = 0
    /**
     * tvNoData and contentLayout are taken from the item view in play, so they refer to the item
     * played last, and onRemoteUserLeaveRoom toggles them when that host leaves.
     */
    private var tvNoData : TextView ?= null
    private var contentLayout : View ?= null
    /**
     * Assigned only in trtcListener, so until then the ?. calls in enterRoom, release and
     * onDestroy do nothing.
     */
    private var mCloud : TRTCCloud?= null

    private var mAdapter : VerLiveListAdapter ?= null

    override fun getLayoutId(): Int {
        return R.layout.activity_live_list
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatImageView>(R.id.ivBack)?.setOnClickListener {
            finish()
        }
        //初始化recyclerview的layoutManager
        layoutManager = WrapContentLinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView)?.layoutManager = layoutManager

        //设置recyclerview按页吸附滑动
        val snapHelper = PagerSnapHelper()
        // Snapping makes each fling settle on one item, so findFirstCompletelyVisibleItemPosition
        // reports the item in view, or -1 while no item is fully visible.
        snapHelper.attachToRecyclerView(findViewById(R.id.recyclerView))

        findViewById<RecyclerView>(R.id.recyclerView)?.addOnScrollListener(object : RecyclerView.OnScrollListener(){
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The type check guards the cast, and any other manager skips all of the work
                // below.
                if (recyclerView.layoutManager != null && recyclerView.layoutManager is WrapContentLinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as WrapContentLinearLayoutManager
                    val firstCompletelyVisibleItemPosition =
                        layoutManager.findFirstCompletelyVisibleItemPosition()
                    if (hasMore) {
                        val isNeedRequest = isNeedRequestNextPage()
                        if (isNeedRequest) {
                            //当已经没有更多了，要停止请求
                            if (!loadFinish && !isLoadingNextPage && requestNextPagePosition + firstCompletelyVisibleItemPosition >= mDataList.size) {
                                requestNextPage()
                            }
                        }
                    }

                    // Refresh is turned off on every scroll event and turned back on only while
                    // position 0 is fully visible, and then only to whatever canReflush returns.
                    findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)//是否启用下拉刷新功能
                    // A zero dy with item 0 fully visible means the list was laid out rather than
                    // scrolled, such as after the first data load. With lastPosition still 0,
                    // autoPlay starts item 0.
                    if (firstCompletelyVisibleItemPosition == 0 && dy == 0) {
                        if (lastPosition == 0) {
                            autoPlay()
                        }
                    }
                    if(firstCompletelyVisibleItemPosition == 0) {
                        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(canReflush())//是否启用下拉刷新功能
                    }
                    //firstCompletelyVisibleItemPosition == -1:没有完全可见的条目
                    //Math.abs(dy) >= 1:列表发生了滚动
                    //currentPosition == firstCompletelyVisibleItemPosition 当前位置标志

                    if (firstCompletelyVisibleItemPosition > -1 && Math.abs(dy) >= 1) {
                        //如果还是当前位置就返回
                        if (currentPosition == firstCompletelyVisibleItemPosition) {
                            return
                        }
                        //更新当前位置（position）
                        currentPosition = firstCompletelyVisibleItemPosition

                        // The room held by the shared instance is exited before play enters the
                        // next one. For example, moving from item 2 to 3 sets currentPosition to
                        // 3, exits the room, plays item 3, and sets lastPosition to 3.
                        release(lastPosition)

                        //播放视频 firstCompletelyVisibleItemPosition 是即将显示的position  lastPosition 是当前停留的position
                        play(recyclerView, firstCompletelyVisibleItemPosition)

                        //更新即将停留的position
                        lastPosition = firstCompletelyVisibleItemPosition
                    }
                }
            }
        })

        // The adapter is set before data arrives, and getList later refreshes it by calling
        // setList on the same mDataList.
        mAdapter = VerLiveListAdapter(R.layout.item_ver_live_list_layout)
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, view, position ->
            if (mDataList.isEmpty()) return@setOnItemClickListener
        }

        // Load-more from the layout stays off, because paging is driven by the scroll listener
        // through requestNextPage.
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableLoadMore(false)
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setEnableRefresh(false)
        findViewById<SmartRefreshLayout>(R.id.smartLayout)?.setOnRefreshLoadMoreListener(object :OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // The list is cleared before the request, so the first page is not appended after
                // the old items.
                pageNo = 1
                mDataList.clear()
                getList()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
            }

        })
        mAdapter?.setList(mDataList)

        showLoading()
        getList()
        trtcListener()
    }

    /**
     * 进入房间
     * */
    private fun enterRoom(streamId : String,remoteUserId : String,authorVideoView:TXCloudVideoView) {
        // Joins the item's room as an audience member and shows the remote user's video in the
        // view that play found for that item.
        val mParams = TRTCCloudDef.TRTCParams()
        mParams.sdkAppId = 1600025546 // TRTC SDKAppID, as LiveRoomActivity enters rooms
        // Falls back to an empty string when no user id is stored, and the signature is generated
        // from the same stored id.
        mParams.userId = MMKVUtils.getRealUserId() ?: ""
        // The room id is numeric, so the item id must be a decimal string in Int range, or toInt
        // throws NumberFormatException.
        mParams.roomId = streamId.toInt()
        mParams.userSig = GenerateTestUserSig.genTestUserSig(MMKVUtils.getRealUserId())
        mParams.role = TRTCCloudDef.TRTCRoleAudience
        mCloud?.enterRoom(mParams, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        // The remote user is the item's userId, so video appears only if that user is publishing
        // in the room just entered.
        mCloud?.startRemoteView(remoteUserId,0,authorVideoView)
    }

    /**
     * 获取直播列表
     * */
    private fun getList() {
        // Both values are strings, so the first request body is {"pageNo":"1","pageSize":"200"}.
        val map = mapOf(
            "pageNo" to pageNo.toString(),
            "pageSize" to pageSize
        )
        OkGo.post<String?>("https://www.live.example/api/liveList")
            .tag(this)
            .upJson(JSONObject(map).toString())
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String?>?) {
                    // The loading state and the in-flight flag are cleared before the result is
                    // checked, so a failed page still lets the scroll listener ask again.
                    dismissLoading()
                    isLoadingNextPage = false
                    val body = response?.body()
                    JsonUtils.getSuccessJsonBean(body)?.also {
                        // A result of "0" means success. Any other non-null result shows
                        // resultNote, and a null result shows nothing.
                        if (it.result == "0"){
                            JsonUtils.getCommonDataListBean(body).apply {
                                // Both refresh-layout animations are ended on every successful
                                // response, whichever one was running.
                                findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishRefresh()//传入false表示刷新失败
                                findViewById<SmartRefreshLayout>(R.id.smartLayout)?.finishLoadMore()//传入false表示加载失败
                                this?.dataList?.let {
                                    mDataList.addAll(it)
                                    mAdapter?.setList(mDataList)

                                    // Elvis binds tighter than >=, so with totalCount "25" paging
                                    // stops once 25 items are held. With a null totalCount the
                                    // comparison is against 0, so paging stops after the first
                                    // page.
                                    if (mDataList.size >= this.totalCount?.toInt() ?: "0".toInt()) {
                                        loadFinish = true
                                    }
                                    // The empty view is set only when a successful response leaves
                                    // the list with no items.
                                    if (mDataList.isEmpty()) {
                                        mAdapter?.setEmptyView(R.layout.list_empty_layout)
                                    }
                                }
                            }
                        } else if (it.result != null) {
                            ToastUtils.show(it.resultNote)
                        }
                    }
                }
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    dismissLoading()
                    // Clearing the flag here mirrors onSuccess, so a network failure does not
                    // block later page requests.
                    isLoadingNextPage = false
                    ToastUtils.show("网络请求异常")
                }
            })
    }

    /**
     * TRTC回调
     * */
    private fun trtcListener() {
        // Uses the shared TRTCCloud with the application context and replaces any listener set on
        // it before. Most callbacks only log.
        mCloud = TRTCCloud.sharedInstance(LiXinApp.mContext)
        mCloud?.setListener(object : TRTCCloudListener(){
            override fun onEnterRoom(result: Long) {
                super.onEnterRoom(result)
                AppUtil.debug("LIVE TRTC","-->onEnterRoom ${result} ")
            }

            override fun onExitRoom(reason: Int) {
                super.onExitRoom(reason)
                AppUtil.debug("LIVE TRTC","-->onExitRoom ${reason} ")
            }

            override fun onError(errCode: Int, errMsg: String?, extraInfo: Bundle?) {
                super.onError(errCode, errMsg, extraInfo)
                AppUtil.debug("TRTC","-->onError ${errCode} ${errMsg}")
            }

            override fun onRemoteUserEnterRoom(userId: String?) {
                super.onRemoteUserEnterRoom(userId)
                AppUtil.debug("TRTC","-->onRemoteUserEnterRoom ${userId} ")
            }

            override fun onRemoteUserLeaveRoom(userId: String?, reason: Int) {
                super.onRemoteUserLeaveRoom(userId, reason)
                AppUtil.debug("TRTC","-->onRemoteUserLeaveRoom ${userId} ${reason}")
                // Compares the leaving user with the item at currentPosition. Setting isLive to
                // "1" makes play show the no-data view for that item from now on, and the views
                // captured by the last play are switched to the same state now.
                if (userId == mDataList[currentPosition].userId) {
                    mDataList[currentPosition].isLive = "1"
                    tvNoData?.visibility = View.VISIBLE
                    contentLayout?.visibility = View.GONE
                }
            }

            override fun onSwitchRole(errCode: Int, errMsg: String?) {
                super.onSwitchRole(errCode, errMsg)
                AppUtil.debug("LIVE TRTC","-->onSwitchRole ${errCode} ${errMsg} ")
            }

            override fun onUserAudioAvailable(userId: String?, available: Boolean) {
                super.onUserAudioAvailable(userId, available)
                AppUtil.debug("LIVE TRTC","-->onUserAudioAvailable ${userId} ${available} ")
            }

            override fun onUserSubStreamAvailable(userId: String?, available: Boolean) {
                super.onUserSubStreamAvailable(userId, available)
                AppUtil.debug("LIVE TRTC","-->onUserSubStreamAvailable ${userId} ${available} ")
            }

            override fun onRemoteAudioStatusUpdated(
                userId: String?,
                status: Int,
                reason: Int,
                extraInfo: Bundle?
            ) {
                super.onRemoteAudioStatusUpdated(userId, status, reason, extraInfo)
                AppUtil.debug("LIVE TRTC","-->onRemoteAudioStatusUpdated ${userId} ${status} ${reason} ")
            }

            override fun onStartPublishing(err: Int, errMsg: String?) {
                super.onStartPublishing(err, errMsg)
                AppUtil.debug("LIVE TRTC","-->onStartPublishing ${err} ${errMsg}  ")
            }

            override fun onStopPublishing(err: Int, errMsg: String?) {
                super.onStopPublishing(err, errMsg)
                AppUtil.debug("LIVE TRTC","-->onStopPublishing ${err} ${errMsg}  ")
            }

            override fun onStartPublishMediaStream(taskId: String?, code: Int, message: String?, extraInfo: Bundle?) {
                super.onStartPublishMediaStream(taskId, code, message, extraInfo)
                AppUtil.debug("LIVE TRTC","-->onStartPublishMediaStream ${code} ${message} ${extraInfo} ")
            }

            override fun onStopPublishMediaStream(taskId: String?, code: Int, message: String?, extraInfo: Bundle?) {
                super.onStopPublishMediaStream(taskId, code, message, extraInfo)
                AppUtil.debug("LIVE TRTC","-->onStopPublishMediaStream ${code} ${message} ${extraInfo} ")
            }


            override fun onUpdatePublishMediaStream(taskId: String?, code: Int, message: String?, extraInfo: Bundle?) {
                super.onUpdatePublishMediaStream(taskId, code, message, extraInfo)
                AppUtil.debug("LIVE TRTC","-->onUpdatePublishMediaStream ${code} ${message} ${extraInfo} ")
            }
        })
    }

    /**
     * Used only for item 0 when the list lays out without scrolling, since no scroll distance then
     * triggers play.
     */
    private fun autoPlay() {
        play(findViewById(R.id.recyclerView), 0)
    }

    private var loadFinish = false

    private var isLoadingNextPage = false

    /**
     * The flag is set before getList, so scroll events during the request do not start a second
     * request for the same page.
     */
    private fun requestNextPage() {
        isLoadingNextPage = true
        pageNo++
        getList()
    }

    /**
     * The position whose room was entered last, passed to release before the next play.
     */
    private var lastPosition = 0

    /**
     * Looks up the item view already laid out at position. If it is not laid out, the lookups give
     * null, the visibility changes do nothing, and the ?: return exits before enterRoom. An item
     * whose isLive is "1" shows the no-data view and enters no room.
     */
    private fun play(recyclerView: RecyclerView, position: Int) {
        if (mDataList.isEmpty()) return
        //取出将要显示或正在显示position的ViewHolder,
        var view = layoutManager?.findViewByPosition(position)
        //TRTC
        var authorVideoView = view?.findViewById<TXCloudVideoView>(R.id.authorVideoView)
        //no_data
        tvNoData = view?.findViewById<TextView>(R.id.tvNoData)
        //content
        contentLayout = view?.findViewById<View>(R.id.contentLayout)

        if (mDataList[position].isLive != "1") {
            tvNoData?.visibility = View.GONE
            contentLayout?.visibility = View.VISIBLE
            enterRoom(mDataList[position].id ?: "",mDataList[position].userId ?: "",authorVideoView ?: return)
        } else {
            tvNoData?.visibility = View.VISIBLE
            contentLayout?.visibility = View.GONE
        }
    }

    private fun release(position: Int) {
        //TRTC退出房间
        mCloud?.exitRoom()
    }

    private fun isNeedRequestNextPage(): Boolean {
        return true
    }

    /**
     * 是否启用下拉刷新功能
     * */
    private fun canReflush(): Boolean {
        return false
    }

    /**
     * The listener is cleared before exitRoom, so the exit callback is not delivered to this
     * finished activity's listener.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCloud?.setListener(null)
        mCloud?.exitRoom()
    }
}
