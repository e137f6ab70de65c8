/*
 * Handles replies for LiveRoomActivity requests that need no further work. It dismisses the
 * activity's loading indicator first, then shows resultNote for any result other than "0". A null
 * result is ignored. On a network error it shows a generic message and also dismisses loading.
 */
package com.eldalin.app.activity

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.utils.JsonUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class LiveRoomResultCallback(private val activity: LiveRoomActivity): StringCallback() {
    override fun onSuccess(response: Response<String?>?) {
        activity.dismissLoading()
        var json = response?.body()
        var successJsonBean: BaseResponse? = JsonUtils.getSuccessJsonBean(json)
        when (successJsonBean?.result) {
            null -> {
            }

            "0" -> {
            }

            else -> {
                ToastUtils.show(successJsonBean?.resultNote)
            }
        }
    }

    override fun onError(response: Response<String?>?) {
        super.onError(response)
        ToastUtils.show("网络请求异常")
        activity.dismissLoading()
    }

}
