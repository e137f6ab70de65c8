/*
 * Shows a bottom dialog where the user types a PK duration, posts it with the room id as JSON, and
 * reports the text back through callBack once the server answers with result "0". show builds the
 * views on the first call and reuses them later, but sets the click listeners again on every call
 * so the confirm handler uses the latest liveInfo. The confirm click checks the input and then
 * calls join. join shows the loading indicator from BaseLoadingHolder, and both response callbacks
 * hide it again; the dialog is dismissed only on success.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.EditText
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LivePKCFTimeHolder(private val activity: Activity?) : BaseLoadingHolder(activity){
    private var dialog: Dialog? = null
    private var closeIcon: AppCompatImageView? = null
    private var loginBtn: View? = null
    private var edtTime: EditText? = null

     /**
      * Set by the caller before confirming and called with the trimmed input after a successful
      * save; if it is null, nothing is reported.
      */
     var callBack: OnConfimCallBack? = null
     interface OnConfimCallBack {
        fun onClickConfim(content:String)
    }

    fun show(liveInfo: CommonResultBean?) {
        AppUtil.debug("弹出", " LivePKCFTimeHolder--->")
        // Returns without showing anything when there is no activity or it is finishing or
        // destroyed, because a dialog cannot be attached to it then.
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // The views are inflated only once; later calls reuse the same dialog and the same field
        // references.
        if (dialog == null) {
            val inflate =
                View.inflate(activity, R.layout.live_pk_chengfatime_layout, null)
            dialog = LiXinBottomDialog(activity, inflate)
            closeIcon = inflate.findViewById(R.id.ivClose)
            loginBtn = inflate.findViewById(R.id.tvConfim)
            edtTime = inflate.findViewById(R.id.edtTime)
        }
        closeIcon?.setOnClickListener {
            dialog?.dismiss()
        }
        loginBtn?.setOnClickListener {
            val time = edtTime?.text?.toString()?.trim()
            // Input made only of spaces trims to an empty string and is rejected here, so join is
            // never reached with an empty time.
            if (time.isNullOrEmpty()){
                ToastUtils.show("请输入pk时长")
                return@setOnClickListener
            }
            // A missing room id is sent as an empty string instead of stopping the request.
            val roomId: String = liveInfo?.data?.roomId ?: ""
            join(roomId)
        }
        dialog?.show()
    }
    private fun join(roomId: String) {
        showLoading()
        // Reads and trims the edit text again, so the value sent matches the one just checked in
        // the click handler.
        val time = edtTime?.text?.toString()?.trim() ?: ""
        val hashMap = mapOf(
            "time" to time,
            "roomId" to roomId)
        // tag(this) ties the request to this holder, so OkGo can cancel it by that tag.
        OkGo.post<String>("https://www.live-api.example/api/setPkTime")
            ?.tag(this)
            ?.upJson(JSONObject(hashMap).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val jsonBeans = JsonUtils.getSuccessJsonBean(response?.body())
                    // A null bean or null result leaves the dialog open with no message. Only
                    // result "0" counts as success; any other value shows resultNote as a toast.
                    if (jsonBeans != null && jsonBeans.result != null) {
                        if (jsonBeans.result.equals("0")) {
                            //获取数据成功
                            dialog?.dismiss()
                            // The callback gets the raw text as it reads when the response
                            // arrives, for example "15", not a parsed number.
                            callBack?.onClickConfim(edtTime?.text?.toString()?.trim() ?: "")
                        } else {
                            //获取数据失败
                            //执行失败
                            ToastUtils.show(jsonBeans.resultNote)
                        }
                    }
                }

                // On failure it shows a toast and hides the loading indicator, and the dialog
                // stays open for another try.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }
}
