package com.eldalin.app.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.LiveAgreeLianMaiHodlder
import com.eldalin.app.holder.LivePKEndHolder
import com.eldalin.app.holder.SingBtnHintHolder
import com.google.gson.Gson
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import org.json.JSONException
import org.json.JSONObject

class LiveRoomActivity : BaseSimpleActivity() {

    /**
     * Own room's shell total as received, kept as a string and defaulting to "0"; the "10" handler
     * always stores this room's side here whatever slot it came in.
     */
    private var mpkabeike = "0"  //甲
    /**
     * The other room's shell total, stored the same way.
     */
    private var mpkbbeike = "0"    //乙
    private val gson = Gson()
    private var liveInfo: CommonResultBean? = null
    //自己信息
    private var currentUser: CommonResultBean? = null
    private var mCloud: TRTCCloud? = null
    private var roomId = ""


    /**
     * Gson parse errors surface as Gson's own exceptions rather than JSONException.
     */
    @Throws(JSONException::class)
    private fun handleWorldMsg(text: String) {
        val msgBean = gson.fromJson(text, CommonResultBean::class.java)
        // Every branch but "12" acts only when this room or the current user is named in the
        // message.
        when (msgBean.type) {
            //连麦
            "1" -> {
                // Only the host (userType "1") of the invited room, roomId2, gets the link-up
                // prompt.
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
                    // When this anchor is uid2, the peer is on the roomId/uid side; otherwise the
                    // peer is roomId2/uid2. Either way red is tagged with this room and blue with
                    // the peer room.
                    if (msgBean?.data?.uid2 == liveInfo?.data?.anchorId) {
                        //是主播，要连别人
                        val ju = JSONObject()
                        // toInt() throws NumberFormatException for a non-numeric room id; a
                        // missing id becomes 0.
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

                    showPkView("1")
                    // The countdown starts only after the peer video and PK view are shown.
                    pkPreDown(msgBean.data?.zbTime,msgBean.data?.pkTime2,msgBean.data?.pkTime3)
                }


            }
            //拒绝PK
            "3"->{
                // The refusal notice goes to the host of roomId, the requesting side.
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
                    // Values are swapped so this room is always side a. For example, if this is
                    // room2Id with room1Value "30" and room2Value "50", then a = "50" and b =
                    // "30".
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
                        if (msgBean?.data?.overType == "2") {
                            //连麦结束
                            findViewById<AppCompatImageView>(R.id.ivpking)?.setImageResource(R.mipmap.ic_pking_bg)
                            showPkView("3")
                            updatePKVideoView(1)
                            mCloud?.DisconnectOtherRoom()

                            // After the link ends, the labels keep the last cached totals instead
                            // of a progress bar update.
                            findViewById<TextView>(R.id.tvRedPro)?.text =mpkabeike
                            findViewById<TextView>(R.id.tvBluePro)?.text =mpkbbeike
                        } else {
                            if (liveInfo?.data?.userType == "1") {

                                // Passes "2" when the message's roomId is not this room, otherwise
                                // "1".
                                LivePKEndHolder(this,if (msgBean?.data?.roomId != liveInfo?.data?.roomId) "2" else "1",liveInfo).show()

                            }
                        }

                }
            }
            //取消连麦
            "12"->{
                // Applies to every "12" message without checking room ids.
                findViewById<FrameLayout>(R.id.unLineLayout)?.visibility=View.VISIBLE
                findViewById<TXCloudVideoView>(R.id.otherVideoView)?.visibility =View.GONE
            }
            //禁麦
            "13"->{
                if (currentUser?.data?.id == msgBean?.data?.uid) {
                    // The room flag and the user's flag both take the message's type, so they stay
                    // in step.
                    liveInfo?.data?.jy = msgBean?.data?.type
                    currentUser?.data?.isjy = msgBean?.data?.type
                }
            }
            //禁止进入
            "14"->{
                if (currentUser?.data?.id == msgBean?.data?.uid) {
                    if (msgBean?.data?.type == "1") {
                        ToastUtils.show("您已被禁进")
                        finish()
                    }
                }
            }
            //黑名单
            "20"->{
                if (currentUser?.data?.id == msgBean?.data?.uid) {
                    ToastUtils.show("您已被踢出房间")
                    finish()
                }
            }
            //公屏
            "8"->{
                runOnUiThread{
                        // This update is posted to the UI thread before it reaches the first
                        // fragment.
                        mFragments[0].setData(msgBean)
                }
            }
            //累计飘屏
            "19"->{
                if (msgBean !=null){
                    val data = msgBean.data
                    if (data !=null){
                        // "2" marks a cumulative banner; the "16" branch uses "1" for a one-time
                        // banner.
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
                        findViewById<ShapeTextView>(R.id.baoDeng)?.visibility =View.VISIBLE
                        findViewById<ShapeTextView>(R.id.baoDeng)?.text=data.nickname+"在"+data.zbName+"直播间爆灯，增加热门值:"+data.hot+" 上升到热门top"+data.hotNo
                    }
                }
            }


        }
    }
}
