package com.eldalin.app.holder

import android.app.Activity
import com.alipay.sdk.app.PayTask
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.bean.CreatePayBean
import com.eldalin.app.bean.WxPaySusEvent
import com.eldalin.app.dialog.SelectPayTypeDialog
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.PayResult
import com.eldalin.app.utils.WXPayUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

/**
 * Pays for one item: asks for the pay type, creates the order on the server, then pays it through
 * Alipay or WeChat. type: "1" first-recharge pack, "2" VIP tier, "3" room guard.
 * A paid (or zero-price) order is announced as a WxPaySusEvent.
 */
class PayCenterHolder(private val activity: Activity?, private val type: String) : BaseLoadingHolder(activity) {

    /**
     * id is the pack / tier id; roomId (the guard's room, type "3") is sent only when not empty.
     */
    fun show(id: String, roomId: String = "") {
        AppUtil.debug("弹出", " PayCenterHolder--->")
        if (activity == null || activity.isFinishing || activity.isDestroyed) {
            return
        }
        // SelectPayTypeDialog answers "1" for WeChat, "2" for Alipay.
        SelectPayTypeDialog(activity).setOnButtonClickListener { payType ->
            createOrder(activity, id, roomId, payType)
        }.show()
    }

    private fun createOrder(activity: Activity, id: String, roomId: String, payType: String) {
        val bodyMaps = mutableMapOf("type" to type, "id" to id, "payType" to payType)
        if (roomId.isNotEmpty()) {
            bodyMaps["roomId"] = roomId
        }
        showLoading()
        OkGo.post<String>("https://www.liveapp.example/app/api/createOrder")
            .tag(this)
            .upJson(JSONObject(bodyMaps).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val body = response?.body()
                    val baseResponse = JsonUtils.getSuccessJsonBean(body)
                    if (baseResponse?.result == null) {
                        return
                    }
                    if (baseResponse.result != "0") {
                        ToastUtils.show(baseResponse.resultNote)
                        return
                    }
                    val payBean = JsonUtils.getCreatePayBean(body) ?: return
                    when {
                        // Nothing to pay: the server has settled the order already.
                        payBean.isZero == "1" -> paySuccess()
                        payType == "2" -> aliPay(activity, payBean)
                        else -> {
                            val wxMap = payBean.wxMap
                            if (wxMap == null) {
                                ToastUtils.show("支付失败！")
                            } else {
                                WXPayUtil.wxPay(activity, wxMap)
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

    /**
     * payV2 blocks until Alipay returns, so it runs on its own thread; the result is read on the
     * main thread.
     */
    private fun aliPay(activity: Activity, payBean: CreatePayBean) {
        showLoading()
        Thread {
            val result = PayTask(activity).payV2(payBean.zfbResult ?: "", true)
            activity.runOnUiThread {
                dismissLoading()
                // "9000" means paid.
                if (PayResult(result).resultStatus == "9000") {
                    paySuccess()
                } else {
                    ToastUtils.show("支付失败！")
                }
            }
        }.start()
    }

    private fun paySuccess() {
        ToastUtils.show("支付成功！")
        EventBus.getDefault().post(WxPaySusEvent())
    }
}
