/*
 * Shows a bottom settings dialog with a switch bound to LiveRoomActivity.isReceivePKLianMai and a
 * row that opens LivePKCFTimeHolder to set the PK time. The state lives in static fields of
 * LiveRoomActivity. Each show reads the switch from isReceivePKLianMai and the label from mpkTime,
 * request writes the flag back only after the server accepts, and the time callback writes
 * mpkTime. The dialog and views are built once and reused, while the listeners are set again on
 * each show with the current liveInfo.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SwitchCompat
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.widget.LiXinBottomDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LivePKLianMaiSetHolder (private val activity: Activity?){
    private var dialog: Dialog? = null
    private var closeIcon: AppCompatImageView? = null
    private var lockSwitch: SwitchCompat? = null
    private var pktimelayout: View? = null
     /**
      * Public, so other code can set the label; show fills it with mpkTime followed by the 分钟
      * suffix.
      */
     var pktime: TextView? = null
    private var time:String = "5"
    fun show(liveInfo: CommonResultBean?) {
        AppUtil.debug("弹出", " LivePKLianMaiSetHolder--->")
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        if (dialog == null) {
            val inflate =
                View.inflate(activity, R.layout.live_pk_lianami_set_layout, null)
            dialog = LiXinBottomDialog(activity, inflate)
            closeIcon = inflate.findViewById(R.id.ivClose)
            lockSwitch = inflate.findViewById(R.id.lockSwitch)
            pktimelayout = inflate.findViewById(R.id.pktimelayout)
            pktime = inflate.findViewById(R.id.pktime)
        }
        // The listener is cleared before isChecked is set, so restoring the saved state does not
        // fire request and send an edit to the server.
        lockSwitch?.setOnCheckedChangeListener(null)
        lockSwitch?.isChecked = LiveRoomActivity.isReceivePKLianMai

        lockSwitch?.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                // The switch changes on screen at once, while the shared flag changes only if the
                // server accepts the edit.
                request(isChecked,liveInfo)
            }
        })
        closeIcon?.setOnClickListener {
            dialog?.dismiss()
        }
        pktimelayout?.setOnClickListener {
            // A new time holder is created on each tap, so its dialog is inflated again each time
            // rather than reused.
            val livePKCFTimeHolder = LivePKCFTimeHolder(activity)
            livePKCFTimeHolder.callBack = object  : LivePKCFTimeHolder.OnConfimCallBack{
                override fun onClickConfim(content: String) {
                    // Updates both this label and the shared mpkTime. Entering "10" shows 10 with
                    // the suffix here, and any later show picks up the same value.
                    pktime?.text = content + "分钟"
                    LiveRoomActivity.mpkTime = content
                }
            }
            livePKCFTimeHolder.show(liveInfo)
        }

        // The label is refreshed from the shared value on every show, so changes made while the
        // dialog was hidden are picked up.
        pktime?.text = LiveRoomActivity.mpkTime + "分钟"
        dialog?.show()
    }

    /**
     * 请求房间属性
     */

    private fun request(isChecked:Boolean,liveInfo: CommonResultBean?){
        // A missing room id is sent as an empty string.
        val roomId: String = liveInfo?.data?.roomId ?: ""
        // Checked is sent as type "1" and unchecked as "0".
        val hashMap = mapOf(
            "type" to if (isChecked)  "1" else "0",
            "roomId" to roomId)
        OkGo.post<String>("https://www.live-api.example/api/editRoom")
            ?.tag(this)
            ?.upJson(JSONObject(hashMap).toString())
            ?.execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val jsonBeans = JsonUtils.getSuccessJsonBean(response?.body())
                    if (jsonBeans != null && jsonBeans.result != null) {
                        // Only result "0" stores the new flag. Any other result shows resultNote
                        // and leaves the flag as it was.
                        if (jsonBeans.result.equals("0")) {
                            //获取数据成功
                            LiveRoomActivity.isReceivePKLianMai = isChecked
                        } else {
                            //获取数据失败
                            //执行失败
                            ToastUtils.show(jsonBeans.resultNote)
                        }
                    }
                }
            })
    }

}
