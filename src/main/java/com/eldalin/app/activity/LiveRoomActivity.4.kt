package com.eldalin.app.activity

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.LiveCUUserInfoHolder
import com.eldalin.app.holder.LiveGiftHolder
import com.eldalin.app.holder.LivePkRankHolder
import com.eldalin.app.holder.OnLineAudienceHolder
import com.eldalin.app.holder.SendLiveRoomMsgDialog
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.LiveHotUtils
import com.eldalin.app.viewmodel.LiveViewModel
import com.google.gson.Gson
import com.tencent.rtmp.ui.TXCloudVideoView
import com.tencent.trtc.TRTCCloud
import org.json.JSONObject

class LiveRoomActivity : BaseSimpleActivity() {

    companion object {
        /**
         * Shared by every LiveRoomActivity instance, so the most recent setData call overwrites it
         * for all of them.
         */
        private var misShouhu = ""

        /**
         * Defaults to "5" and is replaced from the current user's pkTime in setData.
         */
        private var mpkTime = "5"
    }

    private var currentUser: CommonResultBean? = null

    internal var liveInfo: CommonResultBean? = null

    private var mCloud: TRTCCloud? = null

    //直播相关的viewmodel
    private var viewModel: LiveViewModel? = null

    private var mDataList: ArrayList<CommonResultBean.CommonResult> = ArrayList()

    private var roomId = ""

    private var mpkabeike = "0"

    private var mpkbbeike = "0"

    private var gson = Gson()

    /**展示公屏的输入框
     */
    private fun sendGongPingMsg(isAt: String) {
        val sendLiveRoomMsgDialog = SendLiveRoomMsgDialog(this,liveInfo,isAt)
        sendLiveRoomMsgDialog.setLisetener(object : SendLiveRoomMsgDialog.InputLisetener {
            override fun inputResult(content: String,type: String) {

                val pBean = CommonResultBean()
                pBean.type = "0"
                val chatBean = CommonResultBean.CommonResult()
                // Room-level flags (isShouhu, userType, isFst) come from liveInfo, while identity
                // and display fields come from currentUser.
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
                // The message is added to the local list and shown before it is sent, so the
                // sender sees it even if sending fails.
                mDataList.add(chatBean)
                notifyMsg()
                sendMsg(gson.toJson(pBean))
            }

        })
        sendLiveRoomMsgDialog.show(supportFragmentManager, "SendLiveRoomMsgDialog")
    }

    private fun showGift() {
        val bottomDialog = LiveGiftHolder(this, currentUser, liveInfo)
        bottomDialog.setCallBack(object : LiveGiftHolder.BottomDialogClickCallBack {
            override fun sendSingUserGift(data: CommonDataListBean.CommonBean?, count: String) {
                // Gifts of type "6" go to /sendPackGift, and every other type, including a null
                // gift, goes to /sendGift.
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

    private fun showLiveUserInfo(uid: String) {
        if (AppUtil.isFastDoubleClick()) return
        LiveCUUserInfoHolder(
            this,
            uid,
            liveInfo,
            currentUser
        ).show()
    }

    private fun setData() {
        //被禁进的房间 直接退出
        if (liveInfo?.data?.isJj == "1") {
            ToastUtils.show("您已被禁进")
            finish()
            return
        }

        mpkTime = currentUser?.data?.pkTime ?: "5"
        misShouhu = liveInfo?.data?.isShouhu.orEmpty()

        // The follow button starts visible unless userType is "1", and the branch below may still
        // hide it.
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

        // This is the inverse of the gift and more layouts, which are visible only when userType
        // is not "1".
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
            // The red button is tagged with this room's id and the blue one with the opponent's
            // roomId2.
            findViewById<AppCompatImageView>(R.id.redValueBtn)?.tag =
                liveInfo?.data?.roomId.orEmpty()
            findViewById<AppCompatImageView>(R.id.blueValueBtn)?.tag =
                liveInfo?.data?.pkData?.roomId2.orEmpty()
            findViewById<TXCloudVideoView>(R.id.otherVideoView)?.visibility =
                View.VISIBLE
            findViewById<FrameLayout>(R.id.unLineLayout)?.visibility =
                View.GONE

            // Only states "1", "2" and "4" start a countdown. "3" and any other value start none.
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
            val otherRoomJson = JSONObject()
            // A missing roomId2 becomes 0, and a non-numeric one throws NumberFormatException
            // because toInt is used.
            otherRoomJson.put(
                "roomId",
                (liveInfo?.data?.pkData?.roomId2 ?: "0").toInt()
            )
            otherRoomJson.put("userId", liveInfo?.data?.pkData?.uid.orEmpty())


            // The other room is joined first, then the opponent's stream type 0 is rendered into
            // otherVideoView.
            mCloud?.ConnectOtherRoom(otherRoomJson.toString())
            mCloud?.startRemoteView(
                liveInfo?.data?.pkData?.uid.orEmpty(),
                0,
                findViewById<TXCloudVideoView?>(R.id.otherVideoView)
            )
            // The tag keeps the opponent's uid, the same uid passed to startRemoteView.
            findViewById<TXCloudVideoView>(R.id.otherVideoView)?.tag =
                liveInfo?.data?.pkData?.uid.orEmpty()
        }

    }

}
