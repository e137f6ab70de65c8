/*
 * Shows a bottom dialog for joining the fan group of the anchor of the live room in liveInfo.
 * show() builds the dialog and looks up its views only on the first call, then on every call
 * rebinds the click handlers, loads the anchor avatar and sends two POST requests. One request
 * fills the join button with the price and the other fills the title with the anchor's name and
 * fan count. The join button posts the room id, and on success the dialog closes and the
 * registered callback runs. Every response is parsed with JsonUtils, where result "0" means
 * success and any other non-null result shows its resultNote as a toast.
 */
package com.eldalin.app.holder

import android.app.Dialog
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LiveFansHolder(
    private val activity: AppCompatActivity,
    private val liveInfo: CommonResultBean?
) : BaseLoadingHolder(activity) {
    /**
     * Read only when a join request succeeds, so it can be set or replaced at any time before
     * then.
     */
    private var callBack: BottomDialogClickCallBack? = null
    fun setCallBack(callBack: BottomDialogClickCallBack?) { this.callBack = callBack }

    interface BottomDialogClickCallBack {
        fun clickItem()
    }

    /**
     * Created on the first show and reused afterwards, so the view fields below stay bound to that
     * one content view across calls.
     */
    private var dialog: Dialog? = null

    private var ivUserIcon: ImageView? = null
    private var tvUserName: TextView? = null
    private var moreIcon: View? = null
    private var moreIcon2: View? = null

    private var ivIcon1:AppCompatImageView? = null
    private var ivIcon2:AppCompatImageView? = null
    private var ivIcon3:AppCompatImageView? = null
    private var loginBtn: TextView? = null
    fun show() {
        AppUtil.debug("弹出", " LiveFansHolder--->")
        // Returns without showing anything when the activity is finishing or destroyed, because a
        // dialog cannot be shown on such an activity.
        if (activity.isFinishing || activity.isDestroyed()) {
            return
        }
        // Inflation and view lookups happen once, and later calls reuse the existing views.
        if (null == dialog) {
            val contentView = View.inflate(activity, R.layout.live_fans_layout, null);
            dialog = LiXinBottomDialog(activity, contentView)
            ivUserIcon = contentView.findViewById(R.id.gxrankLogo)
            moreIcon = contentView.findViewById(R.id.moreIcon)
            tvUserName = contentView.findViewById(R.id.gxrankName)
            moreIcon2 = contentView.findViewById(R.id.moreIcon2)
            ivIcon1 = contentView.findViewById(R.id.ivIcon1)
            ivIcon2 = contentView.findViewById(R.id.ivIcon2)
            ivIcon3 = contentView.findViewById(R.id.ivIcon3)
            loginBtn = contentView.findViewById(R.id.loginBtn)

        }
        dialog?.show()

        // Listeners are set again on each show, and each call replaces the earlier listener, so
        // repeated calls do not stack handlers.
        moreIcon?.setOnClickListener {
            JumpUtils.startH5Activity(activity,"https://www.live-app.example/lixin/display/agreement?id=11","粉丝体系说明")
        }

        moreIcon2?.setOnClickListener {
            JumpUtils.startH5Activity(activity,"https://www.live-app.example/lixin/display/agreement?id=12","粉丝勋章说明")
        }

        loginBtn?.setOnClickListener {
            join()
        }

        // A missing icon falls back to an empty string, which is still passed to the loader.
        val chat = liveInfo?.data?.icon ?: ""
        GlideLoaderHelper.loadCircleUrl(activity,chat,ivUserIcon!!)
        // The price request and the anchor detail request below run independently, and neither
        // waits for the other.
        getConfig()

            val key = liveInfo?.data?.anchorId ?: ""

            val key2 = liveInfo?.data?.roomId ?: ""
        // Both ids come from the same liveInfo, and each missing id becomes an empty string in the
        // JSON body.
        val map = mapOf(
            "userId" to key,
            "roomId" to key2
        )
        // Tagged with the activity, so cancelling OkGo requests by that tag also cancels this one.
        OkGo.post<String>("https://www.live-app.example/lixin/api/zhuboDetail").tag(activity).upJson(
            JSONObject(map).toString()
        )
        .execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                dismissLoading()
                val result = response?.body()
                val bean = JsonUtils.getSuccessJsonBean(result)
                // Only result "0" updates the title, and a null bean or null result ends without
                // any message.
                if (bean?.result == "0") {
                    val resultBeanBean = JsonUtils.getCommonResultBeanBean(result)
                    val data = resultBeanBean?.data
                    if (data != null) {
                        // For example, nickName "A" and fstCount 12 produce "A的粉丝团·12人", and a
                        // null field is printed as empty.
                        tvUserName?.text = "${data.nickName ?: ""}的粉丝团·${data.fstCount ?: ""}人"
                    }
                } else if (bean?.result != null) {
                    ToastUtils.show(bean?.resultNote)
                }
            }
            override fun onError(response: Response<String>?) {
                super.onError(response)
                dismissLoading()
                ToastUtils.show("网络请求异常")
            }
        })

    }

    /**
     * Sends the join request for the current room and shows the loading indicator until a response
     * or an error arrives.
     */
    private fun join() {
        showLoading()
        val key2 = liveInfo?.data?.roomId
        val map = mapOf("roomId" to key2.toString())

        OkGo.post<String>("https://www.live-app.example/lixin/api/joinTuan").tag(this).upJson(
            JSONObject(map).toString()
        )
        .execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                dismissLoading()
                val result = response?.body()
                val bean = JsonUtils.getSuccessJsonBean(result)
                // On success the toast shows first, then the dialog closes, then the caller's
                // clickItem runs, so the caller can refresh after the dialog is gone.
                if (bean?.result == "0") {
                    ToastUtils.show("加入成功")
                    dialog?.dismiss()
                    callBack?.clickItem()
                } else if (bean?.result != null) {
                    ToastUtils.show(bean?.resultNote)
                }

            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                ToastUtils.show("网络请求异常")
                dismissLoading()
            }
        })
    }

    // Loads the diamond price shown on the join button
    private fun getConfig() {
        // Both the success path and the error path dismiss this loading indicator.
        showLoading()
        OkGo.post<String>("https://www.live-app.example/lixin/api/ptConfig").tag(this).upJson(
            "{}"
        )
        .execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                dismissLoading()
                val result = response?.body()
                val bean = JsonUtils.getSuccessJsonBean(result)
                if (bean?.result == "0") {
                    val resultBeanBean = JsonUtils.getCommonResultBeanBean(result)
                    // fansZuanshi is inserted into the button label as it is, so the label waits
                    // for this response before it shows a price.
                    loginBtn?.text = "送礼加入粉丝团（${resultBeanBean?.data?.fansZuanshi}钻石）"
                } else if (bean?.result != null) {
                    ToastUtils.show(bean?.resultNote)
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
