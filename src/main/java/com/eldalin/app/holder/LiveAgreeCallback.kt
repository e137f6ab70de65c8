/*
 * Handles the server reply to a link-up answer. A result other than null or "0" shows its
 * resultNote as a toast. A failed request shows a generic network-error toast.
 */
package com.eldalin.app.holder

import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.utils.JsonUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class LiveAgreeCallback : StringCallback() {
    override fun onSuccess(response: Response<String>?) {
        val bean = JsonUtils.getSuccessJsonBean(response?.body())
        bean?.let {
            // A null bean, a null result or "0" shows nothing.
            if(bean.result != null && bean.result != "0"){
                ToastUtils.show(bean.resultNote)
            }
        }

    }

    override fun onError(response: Response<String>?) {
        super.onError(response)
        ToastUtils.show("网络请求异常")
    }
}
