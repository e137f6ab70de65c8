/*
 * Shows a bottom dialog with a live-room user's profile and lets the viewer follow or unfollow
 * that user. show() builds the dialog once, attaches click handlers, and posts userId and roomId
 * to the detail endpoint. A successful reply fills the views and is kept in mUserInfo.
 * attentionOrCancle() later reads mUserInfo.isGz to pick the follow type and flips it once the
 * server accepts. Each request opens the BaseLoadingHolder loading indicator first and closes it
 * in both the success and error callbacks.
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.UserLevelBgUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.utils.GlideUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * userId is compared with currentUser?.data?.id to switch between own-profile mode and follow
 * mode; if both are null they count as equal, so own-profile mode is chosen.
 */
class LiveCUUserInfoHolder constructor(
    private val activity: AppCompatActivity?,
    private val userId: String?,
    private val liveInfo: CommonResultBean?,
    private var currentUser: CommonResultBean?
) : BaseLoadingHolder(activity) {
    /**
     * The dialog is created on the first show() and reused afterwards; the view fields below are
     * only assigned at that moment.
     */
    private var dialog: Dialog? = null
    private var ivUserIcon: ImageView? = null
    private var moreIcon: View? = null
    private var tvUserName: TextView? = null
    private var ivSex: AppCompatImageView? = null
    private var tvAge: TextView? = null
    private var tvAttentionCount: TextView? = null
    private var tvDesc: TextView? = null
    private var itemLayout1: View? = null
    private var tvZiLiaoCaifu: TextView? = null
    private var itemLayout2: View? = null
    private var tvZiLiaoChengHao: TextView? = null
    private var itemLayout3: View? = null
    private var tvZiLiaoFenSi: TextView? = null
    private var itemLayout4: View? = null
    private var tvZiLiaoZG: TextView? = null
    private var itemLayout5: View? = null
    private var tvZiLiaoPK: TextView? = null
    private var tvAttention: TextView? = null
    /**
     * This is null until the detail request succeeds, then holds the fetched profile.
     * attentionOrCancle() reads and updates its isGz flag.
     */
    private var mUserInfo: CommonResultBean.CommonResult? = null
    private var ivZiLiaoPk: AppCompatImageView? = null
    private var ivCfLevel: AppCompatImageView? = null

    interface BottomDialogClickCallBack {
        fun clickItem(position: Int, liveUserInfo: CommonResultBean.CommonResult? = null)
    }

    /**
     * Each call shows the dialog, reattaches every click listener and asks for the profile again,
     * so repeated calls refresh the data.
     */
    fun show() {
        AppUtil.debug("弹出", " LiveCUUserInfoHolder--->")
        // If the host activity is missing, finishing or destroyed, nothing is shown and no request
        // is sent, because a dialog cannot be attached to a window that is going away.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // Inflating only once means a second show() first displays the values from the previous
        // response until the new reply replaces them.
        if (dialog == null) {
            val view: View = View.inflate(activity, R.layout.live_user_info_dialog_layout, null)
            dialog = LiXinBottomDialog(activity, view)
            ivUserIcon = view.findViewById(R.id.ivUserIcon)
            moreIcon = view.findViewById(R.id.moreIcon)
            tvUserName = view.findViewById(R.id.tvUserName)
            ivSex = view.findViewById(R.id.ivSex)
            tvAge = view.findViewById(R.id.tvAge)
            tvAttentionCount = view.findViewById(R.id.tvAttentionCount)
            tvDesc = view.findViewById(R.id.tvDesc)
            itemLayout1 = view.findViewById(R.id.itemLayout1)
            tvZiLiaoCaifu = view.findViewById(R.id.tvZiLiaoCaifu)
            itemLayout2 = view.findViewById(R.id.itemLayout2)
            tvZiLiaoChengHao = view.findViewById(R.id.tvZiLiaoChengHao)
            itemLayout3 = view.findViewById(R.id.itemLayout3)
            tvZiLiaoFenSi = view.findViewById(R.id.tvZiLiaoFenSi)
            itemLayout4 = view.findViewById(R.id.itemLayout4)
            tvZiLiaoZG = view.findViewById(R.id.tvZiLiaoZG)
            itemLayout5 = view.findViewById(R.id.itemLayout5)
            tvZiLiaoPK = view.findViewById(R.id.tvZiLiaoPK)
            ivZiLiaoPk = view.findViewById(R.id.ivZiLiaoPk)
            ivCfLevel = view.findViewById(R.id.ivCfLevel)
            tvAttention = view.findViewById(R.id.tvAttention)
        }
        dialog?.show()
        // setOnClickListener replaces the earlier handler, so calling show() again does not stack
        // duplicate listeners.
        moreIcon?.setOnClickListener {
            LiveReportHolder(activity, liveInfo, currentUser, userId.orEmpty()).show()
        }
        ivUserIcon?.setOnClickListener {
            dialog?.dismiss()
        }
        // Viewing your own profile opens the user info page with userId as "id". Any other user
        // goes through the follow or unfollow request.
        tvAttention?.setOnClickListener {
            val currentUserId = currentUser?.data?.id
            if (userId == currentUserId) {
                val bundle = Bundle()
                bundle.putString("id", userId)
                ActivitySwitcher.startFragment(activity, UserInfoFra::class.java, bundle)
            } else {
                attentionOrCancle()
            }
        }
        itemLayout5?.setOnClickListener { JumpUtils.startHonorListActivity(activity, liveInfo?.data?.roomId.orEmpty()) }
        itemLayout4?.setOnClickListener { LiveGiftQiangHolder(activity, liveInfo).show() }
        // The loading indicator stays up until onSuccess or onError runs dismissLoading().
        showLoading()
        // 主播详情接口
        val jsonObject = mapOf(
                "userId" to userId,
                "roomId" to liveInfo?.data?.roomId.orEmpty()
        )
        // The request is tagged with the activity, so OkGo can cancel it together with other
        // requests sharing that tag.
        OkGo.post<String>("https://www.live-api.example/app/api/zhuboDetail")
                .tag(activity)
                .upJson(JSONObject(jsonObject).toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        dismissLoading()
                        val body = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(body)
                        // A null result, whether from an unparsable body or a missing field, is
                        // ignored without feedback. "0" fills the dialog, and any other code shows
                        // the server's resultNote as a toast.
                        when (successJsonBean?.result) {
                            null -> {}
                            "0" -> {
                                val commonResultBeanBean = JsonUtils.getCommonResultBeanBean(body)
                                commonResultBeanBean?.data?.run {
                                    mUserInfo = this
                                    //用户头像
                                    GlideLoaderHelper.loadCircleUrl(this@LiveCUUserInfoHolder.activity, icon.orEmpty(), ivUserIcon!!)
                                    // 用户的PK等级
                                    tvZiLiaoPK?.text = pkLevel
                                    // 用户的贡献值数额
                                    tvZiLiaoZG?.text = "${ysGift}/${totalGift}"
                                    // 粉丝
                                    tvZiLiaoFenSi?.text = "${fstCount}人"
                                    // 财富等级
                                    tvZiLiaoCaifu?.text = cfLevel.orEmpty()
                                    // 签名描述
                                    tvDesc?.text = info.orEmpty()
                                    // 关注数量
                                    tvAttentionCount?.text = "${flowCount}关注"
                                    // 年龄信息
                                    tvAge?.text = "${age.orEmpty()}岁"
                                    // An empty or null age still sets the text to "岁", but the
                                    // view is then hidden, so no bare unit appears.
                                    tvAge?.visibility = if (age.orEmpty().isNotEmpty()) View.VISIBLE else View.GONE
                                    // 性别
                                    ivSex?.setImageResource(if (sex == "1") R.mipmap.ic_small_man else R.mipmap.ic_small_woman)
                                    // 用户的名称
                                    tvUserName?.text = nickName.orEmpty()
                                    // The report button (moreIcon) is shown only for other users;
                                    // on your own profile it is hidden.
                                    val currentUserId = currentUser?.data?.id
                                    moreIcon?.visibility =
                                            if (this@LiveCUUserInfoHolder.userId != currentUserId) View.VISIBLE else View.GONE
                                    /**
                                     * 底部的关注按钮类型
                                     * isGz 是否关注 1已关注
                                     */
                                    tvAttention?.text = when {
                                        // Own-profile mode is checked first, so "个人主页" wins over
                                        // the follow state, e.g. a self profile with isGz "1"
                                        // still reads "个人主页".
                                        this@LiveCUUserInfoHolder.userId == currentUserId -> "个人主页"
                                        isGz == "1" -> "已关注"
                                        else -> "+关注"
                                    }
                                    // pk等级
                                    GlideUtil.setImag(this@LiveCUUserInfoHolder.activity, UserLevelBgUtils.getPkIcon(pkLevel.orEmpty(), this@LiveCUUserInfoHolder.activity), ivZiLiaoPk)
                                    // 财富等级
                                    GlideUtil.setImag(this@LiveCUUserInfoHolder.activity, UserLevelBgUtils.getCaiFuIcon(cfLevel.orEmpty(), this@LiveCUUserInfoHolder.activity), ivCfLevel)
                                }
                            }
                            else -> ToastUtils.show(successJsonBean?.resultNote)
                        }
                    }

                    // The views are not cleared on a network failure, so any data already shown
                    // stays in place.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        dismissLoading()
                        ToastUtils.show("网络请求异常")
                    }
                })
    }

    /**
     * Sends type "2" when mUserInfo.isGz is "1" (already followed) and "1" otherwise. For example,
     * isGz "1" sends "2", and a null mUserInfo sends "1".
     */
    private fun attentionOrCancle() {
        showLoading()
        val jsonObject = mapOf(
                "zbId" to userId,
                "type" to if (mUserInfo?.isGz == "1") "2" else "1"
        )
        // This request is tagged with the holder itself, not the activity, so cancelling by the
        // activity tag does not reach it.
        OkGo.post<String>("https://www.live-api.example/app/api/flawZb")
                .tag(this)
                .upJson(JSONObject(jsonObject).toString())
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        dismissLoading()
                        val body = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(body)
                        // The result codes are handled the same way as in the detail request: null
                        // is ignored, "0" applies the change, and anything else shows resultNote.
                        when (successJsonBean?.result) {
                            null -> {}
                            "0" -> {
                                // Flips isGz between "1" and "2" only after the server accepts,
                                // e.g. "1" → "2", and the label becomes "+关注". If mUserInfo is
                                // still null, a follow was sent and the label shows "已关注".
                                val followed = mUserInfo?.isGz != "1"
                                mUserInfo?.isGz = if (followed) "1" else "2"
                                // The click handler only calls this method for other users, so in
                                // practice the label falls through to the follow-state branch.
                                tvAttention?.text = if (userId == currentUser?.data?.id) "个人主页" else {
                                    if (followed) "已关注" else "+关注"
                                }
                            }
                            else -> ToastUtils.show(successJsonBean?.resultNote)
                        }
                    }

                    // On failure isGz is left unchanged, so the next tap sends the same type
                    // again.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        dismissLoading()
                        ToastUtils.show("网络请求异常")
                    }
                })
    }

}
