/*
 * Sends JSON POST requests to one fixed API base through OkGo and hands the parsed reply to a
 * RequestCallBack. post optionally shows a shared loading dialog, and the async callback dismisses
 * it and reads the reply's common envelope. A result of "0" is parsed again into the model
 * matching the runtime type of the bean argument; any other result is toasted and reported through
 * onFail. Network errors only toast and dismiss, without calling the callback.
 */
package com.eldalin.app.utils

import android.content.Context
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.NoResultBean
import com.base.commonlibrary.toast.ToastUtils
import com.dorrivik.baselibrary.view.LoadingDialog
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class OKGoHelper() {
    /**
     * Created lazily on the first loading call and reused afterwards, so later calls show the
     * dialog built from the first context passed.
     */
    private var dialogHelper: LoadingDialog? = null;


    fun post(
        context: Context,
        url: String,
        json: String,
        bean: BaseResponse? = null,
        showToast: Boolean = true,
        showLoading: Boolean = true,
        canDis: Boolean = true,
        callBack: RequestCallBack? = null
    ) {
        if (showLoading) {
            showLoading(context, canDis)
        }
        // url is appended as is, with no separator inserted, so it must begin with its own leading
        // slash.
        var httpUrl = "https://www.live-api.example/app/api" + url

        OkGo.post<String>(httpUrl)?.
        upJson(json)?.
        execute(object : StringCallback() {
            override fun onSuccess(response: Response<String>?) {
                try {
                    if (showLoading) {
                        dismissLoading()
                    }
                    // With no bean there is nothing to parse into, so neither callback method
                    // fires, even on success.
                    if (bean == null) {
                        return
                    }

                    val body = response?.body()
                    //检查对象类型
                    val successJsonBean = JsonUtils.getSuccessJsonBean(body)
                    // A missing envelope or result ends here silently, as does any exception
                    // caught below.
                    if (successJsonBean != null && successJsonBean.result != null) {
                        if (successJsonBean.result == "0") {
                            // bean only selects the parser; its own field values are ignored.
                            when (bean) {
                                is NoResultBean -> {
                                    val noResultBean = JsonUtils.getNoResultBean(body)
                                    callBack?.onSuccess(noResultBean)
                                }

                                is CommonResultBean -> {
                                    val commonResultBeanBean = JsonUtils.getCommonResultBeanBean(body)
                                    callBack?.onSuccess(commonResultBeanBean)
                                }
                                is CommonDataListBean -> {
                                    val parseBean = JsonUtils.getCommonDataListBean(body)
                                    callBack?.onSuccess(parseBean)
                                }
                                else -> {
                                    // A result of "0" with an unrecognised bean type is reported
                                    // as a failure carrying the envelope.
                                    callBack?.onFail(successJsonBean)
                                    AppUtil.debug("数据解析", "需新加对象--->")
                                }
                            }
                        } else {
                            if (showToast) {
                                ToastUtils.show(successJsonBean.resultNote)
                            }
                            callBack?.onFail(successJsonBean)
                        }

                    }
                }catch (e: Exception) {
                    AppUtil.debug("解析异常", "--->${e}")
                }

            }

            override fun onError(response: Response<String>?) {
                super.onError(response)
                if (showToast) {
                    ToastUtils.show("网络请求异常")
                }
                if (showLoading) {
                    dismissLoading()
                }
            }
        })
    }



    private fun showLoading(context: Context, canDis: Boolean) {
        try {
            if (dialogHelper == null) {
                dialogHelper = LoadingDialog(context)
            }
            dialogHelper?.show()
            dialogHelper?.setCanceledOnTouchOutside(canDis)
            dialogHelper?.setCancelable(canDis)
        } catch (e: Exception) {

        }
    }

    private fun dismissLoading() {
        dialogHelper?.dismiss()
    }


    /**
     * onSuccess receives the parsed model and onFail the envelope; neither is called on network
     * errors.
     */
    interface RequestCallBack {
        fun onSuccess(bean: BaseResponse?)

        fun onFail(bean: BaseResponse?)
    }
}
