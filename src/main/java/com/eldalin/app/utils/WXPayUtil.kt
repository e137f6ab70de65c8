/*
 * Starts a WeChat app payment from order fields with the WeChat open SDK. One IWXAPI instance
 * lives in the companion and is created lazily by whichever method runs first. wxPay checks
 * installation before it builds and sends the PayReq.
 */
package com.eldalin.app.utils

import android.content.Context
import android.widget.Toast
import com.eldalin.app.bean.CreatePayBean
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class WXPayUtil {
    companion object {
        var wxApi: IWXAPI? = null
        var APPID = "YOUR_WX_APP_ID"

        //发起微信支付
        fun wxPay(context: Context?, payBean: CreatePayBean.WxMapBean) {
            // When the check reports WeChat missing, the method shows a toast and returns.
            if (!isWXAppInstalledAndSupported(context)) {
                Toast.makeText(context, "您尚未安装微信", Toast.LENGTH_SHORT).show()
                return
            }
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, null)
            }
            // The order's appid takes precedence over APPID for both registration and the request.
            wxApi?.registerApp(payBean.appid ?: APPID)
            val req = PayReq()
            req.appId = payBean.appid ?: APPID
            req.partnerId = payBean.partnerid
            req.prepayId = payBean.prepayid
            req.packageValue = "Sign=WXPay"
            req.nonceStr = payBean.noncestr
            req.timeStamp = payBean.timestamp
            req.sign = payBean.sign

            // The result is only logged. It says whether the request was sent, not whether payment
            // succeeded, and it is null without an api instance.
            val b = wxApi?.sendReq(req)
            AppUtil.debug("微信支付请求--->",b.toString())
        }

        private fun isWXAppInstalledAndSupported(activity: Context?): Boolean {
            if (wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(activity, APPID, true)
                wxApi?.registerApp(APPID)
            }
            // With no api instance this reports true, so the payment attempt goes ahead.
            return wxApi?.isWXAppInstalled ?: true
        }
    }
}
