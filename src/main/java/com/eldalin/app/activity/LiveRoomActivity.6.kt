package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.adapter.LiveMsgAdapter
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.CommonResultBean.CommonResult
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.MMKVUtils
import com.google.gson.Gson
import com.dorrivik.baselibrary.AppConsts
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener

class LiveRoomActivity : BaseSimpleActivity() {

    //数据列表
    private val mDataList = ArrayList<CommonResult>()

    //adapter
    private var mAdapter: LiveMsgAdapter? = null

    private var mCloud: TRTCCloud? = null

    private var currentUser: CommonResultBean? = null

    private var liveInfo: CommonResultBean? = null

    //房间号
    private var roomId = ""

    private var openLive = ""

    private val gson = Gson()

    private fun trtcListener() {
        // The shared TRTCCloud instance is used, and setListener replaces any listener set on it
        // before.
        mCloud = TRTCCloud.sharedInstance(LiXinApp.mContext)
        mCloud?.setListener(object : TRTCCloudListener() {
            override fun onNetworkQuality(
                localQuality: TRTCCloudDef.TRTCQuality?,
                remoteQuality: ArrayList<TRTCCloudDef.TRTCQuality>?
            ) {
                super.onNetworkQuality(localQuality, remoteQuality)
                // Only userType "1" sees tvNet. For other users it stays hidden, but its text is
                // still updated.
                findViewById<ShapeTextView>(R.id.tvNet)?.visibility =
                    if (liveInfo?.data?.userType == "1") View.VISIBLE else View.GONE
                // Kotlin binds the elvis before the comparison, so this reads (quality ?: 0) < 3.
                // A null quality counts as 0 and shows "良好"; 3 or higher shows "较差".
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
                // When the anchorId user leaves, only users whose userType is not "1" are sent out
                // of the room. A userType "1" user stays.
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
                // Reason 2 is the only exit reason that closes this screen. Other reasons are only
                // logged.
                if (reason == 2) {
                    // userType "1" gets the own-room message, everyone else the generic one.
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
        val sign = MMKVUtils.getTxUserSign()
        val userId = MMKVUtils.getRealUserId() ?: return
        // Group joins start only after this login succeeds. With no real user id the method
        // returns quietly, and a null LiXinApp.mContext throws here.
        TUILogin.login(LiXinApp.mContext!!, 1600025544, userId, sign, object : TUICallback() {
            override fun onError(errorCode: Int, errorMessage: String?) {
                AppUtil.debug("IM LOGIN ", "---> error $errorCode $errorMessage ")
            }

            override fun onSuccess() {
                AppUtil.debug("IM LOGIN ", "---> success")
                joinGroup()
            }
        })
    }

    /**
     * 加入世界群
     * */
    private fun joinGroup() {
        // The room group is joined only when openLive is empty. The world group below is joined
        // either way, and both requests run at the same time.
        if (openLive.isEmpty()) {
            joinImGroup(roomId)
        }
        V2TIMManager.getInstance()
            ?.joinGroup(
                "10000001",
                currentUser?.data?.nickname ?: "",
                object : V2TIMCallback {
                    override fun onSuccess() {
                        AppUtil.debug("IM 加入世界群 ", "---> SUCCESS")
                        // Group and message listeners are added only after the world group join
                        // succeeds. If only the room group join succeeds, incoming messages are
                        // not observed here.
                        addImMsgListener()
                    }

                    override fun onError(code: Int, desc: String?) {
                        AppUtil.debug("IM 加入世界群", "---> onError: $code $desc")
                    }
                })
    }

    /**
     * 加入IM群组
     * */
    private fun joinImGroup(roomId: String) {
        V2TIMManager.getInstance()?.joinGroup(roomId,
            currentUser?.data?.nickname ?: "", object : V2TIMCallback {
                override fun onSuccess() {
                    AppUtil.debug("IM LIVE joinGroup ", "---> SUCCESS")
                    //先显示自己的加入
                    val data1 = CommonResultBean()
                    // Type "4" marks this as a room-entry message for receivers.
                    data1.type = "4"
                    val result = CommonResult()
                    result.shouhu = liveInfo?.data?.isShouhu ?: ""
                    result.uid = currentUser?.data?.id ?: ""
                    result.icon = currentUser?.data?.icon ?: ""
                    result.nickname = currentUser?.data?.nickName ?: ""
                    result.cfLevel = currentUser?.data?.cfLevel ?: ""
                    result.guizuLevel = currentUser?.data?.guizuLevel ?: ""
                    result.userType = liveInfo?.data?.userType ?: ""
                    result.qpKuang = currentUser?.data?.qpKuang ?: ""
                    result.zuoji = currentUser?.data?.zuoji ?: ""
                    result.zuojiName = currentUser?.data?.zuojiName ?: ""
                    result.SMR = currentUser?.data?.isShenmi ?: ""
                    result.fst = liveInfo?.data?.isFst
                    result.texiao = currentUser?.data?.texiao
                    // tuantexiao is set only when isFst is "1". Otherwise it keeps whatever
                    // default CommonResult has.
                    if (liveInfo?.data?.isFst == "1") result.tuantexiao = AppConsts.tuantexiao
                    // showMsgType 5 is set on the local item and is also serialized into the sent
                    // JSON through data1.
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
        AppUtil.debug("IM MSG SEND JSON ", "-->$json")
        // This always sends to the field roomId, not to any group passed elsewhere. Failures are
        // only logged and never retried.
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

    private fun notifyMsg() {
        mAdapter?.setList(mDataList)
        // The scroll waits 1000 ms and reads mDataList.size when it runs, so items added during
        // the delay are included.
        findViewById<RecyclerView>(R.id.recyclerView)?.postDelayed({
            findViewById<RecyclerView>(R.id.recyclerView)?.scrollToPosition(mDataList.size - 1)
        }, 1000)
    }

    /**
     * 增加IM消息监听
     **/
    private fun addImMsgListener() {
        V2TIMManager.getInstance()?.addGroupListener(groupListener)
        V2TIMManager.getInstance()?.addSimpleMsgListener(simpleMsgListener)
    }
}
