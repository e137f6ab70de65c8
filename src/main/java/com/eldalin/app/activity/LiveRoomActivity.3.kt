package com.eldalin.app.activity

import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.base.commonlibrary.shapeview.shape.ShapeConstraintLayout
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.holder.CommanConfimHolder
import com.eldalin.app.holder.LiveFansHolder
import com.eldalin.app.holder.LiveManagerHolder
import com.eldalin.app.holder.LivePkLianMaiHolder
import com.eldalin.app.holder.LiveReportHolder
import com.eldalin.app.holder.LiveShareHolder
import com.eldalin.app.holder.XinYuanHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.viewmodel.LiveViewModel
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.tencent.rtmp.ui.TXCloudVideoView
import org.json.JSONObject

class LiveRoomActivity : BaseSimpleActivity() {

    private var roomId: String = ""

    var liveInfo: CommonResultBean? = null

    private var liveManagerHolder: LiveManagerHolder? = null
    private var mPTConfig: CommonResultBean? = null
    private var livePkLianMaiHolder: LivePkLianMaiHolder? = null

    private var currentUser: CommonResultBean? = null
    private var viewModel: LiveViewModel? = null

    //点击事件
    private fun click() {
        // If anchorId is missing, an empty string is passed to showLiveUserInfo.
        findViewById<ImageView>(R.id.ivUserIcon)?.setOnClickListener { showLiveUserInfo(liveInfo?.data?.anchorId ?: "") }
        findViewById<ShapeConstraintLayout>(R.id.sendMsgBtn)
            ?.setOnClickListener {
                // Sending is blocked when either the room data or the current user has the mute
                // flag set to "1", and this check runs before the double-click guard.
                if (liveInfo?.data?.isJy == "1" || currentUser?.data?.isjy == "1") {
                    ToastUtils.show("您已被禁言")
                    return@setOnClickListener
                }
                if (!AppUtil.isFastDoubleClick()) {
                    sendGongPingMsg()
                }
            }
        findViewById<ShapeConstraintLayout>(R.id.singleGidtLayout)?.setOnClickListener {
            // The loading indicator is shown before the gift request and is not dismissed in this
            // handler.
            showLoading()
            // The room id here comes from liveInfo, not from the roomId field. A missing id is
            // sent as an empty string, and count is always the string "1".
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
                LiveShareHolder(this@LiveRoomActivity, liveInfo).show()
            }
        }
        //更多
        findViewById<ShapeConstraintLayout>(R.id.moreLayout)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                // userType "1" or "2" opens the manager sheet. Any other value, including null,
                // opens the report dialog for the anchor.
                if (liveInfo?.data?.userType == "1" || liveInfo?.data?.userType == "2") {
                    // A new holder replaces the stored reference on every open.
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
                // Only userType "1" goes to the heart-gift page with this roomId. Everyone else
                // gets the wish dialog.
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
            // Only a String tag opens the contribution list. A null or non-String tag makes the
            // click do nothing.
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
            // userType "1" goes through closeLiveDialog. Every other user is asked to confirm, and
            // the activity finishes only on confirm.
            if (liveInfo?.data?.userType == "1") {
                closeLiveDialog()
            } else {
                val confimHolder = CommanConfimHolder(this@LiveRoomActivity, "", "确定要退出直播间吗?", "退出直播间", "取消")
                confimHolder.setCallBack(object : CommanConfimHolder.OnConfimCallBack {
                    override fun onClick() {
                        finish()
                    }
                })
                confimHolder.show()
            }
        }
        //关注主播
        findViewById<ShapeTextView>(R.id.attentionBtn)?.setOnClickListener {
            if (!AppUtil.isFastDoubleClick()) {
                // Any value other than "1", including null, calls attentionAuthor straight away.
                // When it is "1", the fans dialog has to call back first.
                if (liveInfo?.data?.isGz != "1") {
                    attentionAuthor()
                } else {
                    val holder = LiveFansHolder(this@LiveRoomActivity, liveInfo)
                    holder.setCallBack(object : LiveFansHolder.BottomDialogClickCallBack {
                        override fun onClick() {
                            attentionAuthor()
                        }
                    })
                    holder.show()
                }
            }
        }
        //点赞
        findViewById<ShapeConstraintLayout>(R.id.likeLayout)?.setOnClickListener {
            AppUtil.isFastDoubleClick()
        }

        //结束PK
        findViewById<ShapeConstraintLayout>(R.id.closePKBtn)?.setOnClickListener {
            showLoading()
            val mParams = mapOf(Pair("roomId", roomId))
            // The request is tagged with the activity, so OkGo can cancel it by that tag.
            OkGo.post<String>("https://www.live-app.example/api/overPk")?.tag(this)?.upJson(JSONObject(mParams).toString())?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    // Loading is dismissed on both the success and error paths, so the indicator
                    // never stays up after a reply.
                    dismissLoading()
                    val bean = JsonUtils.getSuccessJsonBean(response?.body())
                    // A result of "0" shows nothing. Any other result, including null, shows
                    // resultNote. A null bean shows nothing.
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
                    // Unlike the end-PK handler, a null result shows nothing here; only a non-null
                    // result other than "0" shows resultNote.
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

}
