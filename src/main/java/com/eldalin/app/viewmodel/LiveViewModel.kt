/*
 * Wraps the live-room HTTP endpoints in an Android ViewModel. Each call posts a JSON body through
 * OkGo and checks the result code that JsonUtils parses. It then hands the outcome either to a
 * suspending caller or to one of four LiveData fields. A response counts as success only when its
 * result field is the string "0". The callback-style methods share errorLiveData as a general
 * event channel, so observers must read errerType to tell real failures from the success signals
 * several methods send there. Every request is tagged with the ViewModel itself, which lets
 * onCleared cancel all pending calls at once.
 */
package com.eldalin.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.ErrorBean
import com.eldalin.app.utils.JsonUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Holds no request state beyond its LiveData fields. Calls may overlap, and a later response
 * simply overwrites the value an earlier one set.
 */
class LiveViewModel : ViewModel() {
    /**
     * Receives the parsed user-info payload. Only userInfo writes it; the suspending getUserSyn
     * never does.
     */
    var userLiveData: MutableLiveData<CommonResultBean> = MutableLiveData()
    /**
     * Shared outcome channel. A default ErrorBean() marks a transport failure, and a bean with
     * only message carries the server's resultNote for a non-zero result. Beans with an errerType
     * such as "sendGiftSuc", "upDownMaiSuc" or "disSuc" report success.
     */
    var errorLiveData: MutableLiveData<ErrorBean> = MutableLiveData()
    /**
     * Both roomBangList and roomBangList2 fill this field, so an observer cannot tell from the
     * value which list endpoint produced it. Whichever response arrives last wins.
     */
    var rankLiveData: MutableLiveData<CommonDataListBean> = MutableLiveData()
    /**
     * Set from endLive's parsed response body when the server reports result "0".
     */
    var endLiveData: MutableLiveData<CommonResultBean> = MutableLiveData()

    /**
     * Cancels every in-flight request tagged with this ViewModel, so no callback writes LiveData
     * after the owner is gone.
     */
    override fun onCleared() {
        super.onCleared()
        OkGo.getInstance().cancelTag(this)
    }
    /**
     * Suspending form of userInfo: the coroutine waits in suspendCoroutine until OkGo calls back,
     * then resumes with the parsed bean or with null. Null covers every failure alike, whether a
     * transport error, a missing result, a non-zero result or an unparsable body, so callers
     * cannot tell them apart. Each path resumes exactly once, as a Continuation requires.
     */
    suspend fun getUserSyn(): CommonResultBean? = suspendCoroutine { continuation ->
        OkGo.post<String>("https://www.live-app.example/lixin/api/userInfo")
                ?.tag(this)
                ?.upJson("{}")
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        // Example: a body of {"result":"1"} resumes null from the else branch, and
                        // a body with no result field resumes null from the outer elvis.
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                // The same body is parsed a second time into the full bean. If
                                // that parse yields null, the coroutine still resumes, with null.
                                JsonUtils.getCommonResultBeanBean(responseBody)?.let {
                                    continuation.resume(it)
                                } ?: continuation.resume(null)
                            } else {
                                continuation.resume(null)
                            }
                        } ?: continuation.resume(null)
                    }

                    // super.onError runs OkGo's default handling before the coroutine is resumed
                    // with null.
                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        continuation.resume(null)
                    }
                })
    }

    /**
     * Same flow as getUserSyn but against roomDetail. The caller's JSON is sent unchanged as the
     * request body.
     */
    suspend fun getLiveSyn(json: String): CommonResultBean? = suspendCoroutine { continuation ->
                OkGo.post<String>("https://www.live-app.example/lixin/api/roomDetail")
                        ?.tag(this)
                        ?.upJson(json)
                        ?.execute(object : StringCallback() {
                            override fun onSuccess(response: Response<String>?) {
                                val responseBody = response?.body()
                                val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                                jsonBean?.result?.let { result ->
                                    if (result == "0") {
                                        JsonUtils.getCommonResultBeanBean(responseBody)?.let {
                                            continuation.resume(it)
                                        } ?: continuation.resume(null)
                                    } else {
                                        continuation.resume(null)
                                    }
                                } ?: continuation.resume(null)
                            }

                            override fun onError(response: Response<String>?) {
                                super.onError(response)
                                continuation.resume(null)
                            }
                        })

    }

    /**
     * Callback form of the user-info request; results arrive on userLiveData or errorLiveData.
     * LiveData.value is assigned directly, which LiveData allows only on the main thread, so these
     * callbacks are relied on to run there.
     */
    fun userInfo() {
        OkGo.post<String>("https://www.live-app.example/lixin/api/userInfo")
                ?.tag(this)
                ?.upJson("{}")
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        // If the body has no result field, or the bean parses to null, nothing is
                        // posted and observers keep their previous value.
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                JsonUtils.getCommonResultBeanBean(responseBody)?.let {
                                    userLiveData.value = it
                                }
                            } else {
                                // jsonBean is smart-cast to non-null inside the let, so resultNote
                                // is read without a null check.
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // A default ErrorBean carries no server message, marking a network or HTTP
                        // failure rather than a request the server rejected.
                        errorLiveData.value = ErrorBean()
                    }
                })
    }



    /**
     * Posts the caller's JSON to flawZb. Success is reported through errorLiveData with errerType
     * "attentionOrCancelSuc", not through a dedicated field.
     */
    fun flawZb(json: String,type: String?) {
        OkGo.post<String>("https://www.live-app.example/lixin/api/flawZb")
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                // type is echoed back in data so the observer knows which action
                                // succeeded. A null type becomes "", e.g. flawZb(json, null)
                                // yields data = "".
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote, errerType = "attentionOrCancelSuc", data =type?:"" )
                            } else {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }

    /**
     * Loads a ranking list from renqiBangList into rankLiveData; a non-zero result sends
     * resultNote to errorLiveData instead.
     */
    fun roomBangList(json: String) {
        OkGo.post<String>("https://www.live-app.example/lixin/api/renqiBangList")
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                // getCommonDataListBean parses the list shape of the body. A null
                                // parse posts nothing.
                                JsonUtils.getCommonDataListBean(responseBody)?.let {
                                    rankLiveData.value = it
                                }
                            } else {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }

    /**
     * Same handling as roomBangList but against pksaijiList, writing the same rankLiveData.
     */
    fun roomBangList2(json: String) {
        OkGo.post<String>("https://www.live-app.example/lixin/api/pksaijiList")
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                JsonUtils.getCommonDataListBean(responseBody)?.let {
                                    rankLiveData.value = it
                                }
                            } else {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }

    /**
     * url is appended directly to the base path, so it must begin with a slash. "/sendGift" gives
     * .../lixin/api/sendGift, while "sendGift" gives .../lixin/apisendGift.
     */
    fun sendGift(json: String,url: String) {
        OkGo.post<String>("https://www.live-app.example/lixin/api" + url)
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        // Three outcomes by result: "0" gives errerType "sendGiftSuc", "2" gives
                        // "yuebuzu", and any other value, e.g. "1", gives a plain ErrorBean with
                        // only the message.
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote,errerType = "sendGiftSuc")
                            } else if(result == "2"){
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote,errerType = "yuebuzu")
                            }else{
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }
    /**
     * Ends the live session. The parsed response goes to endLiveData when result is "0"; otherwise
     * resultNote goes to errorLiveData.
     */
    fun endLive(json: String) {
        OkGo.post<String>("https://www.live-app.example/lixin/api/endLive")
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                JsonUtils.getCommonResultBeanBean(responseBody)?.let {
                                    endLiveData.value = it
                                }
                            } else {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }

    /**
     * Success is signalled only as errerType "upDownMaiSuc" on errorLiveData. The response body is
     * not read beyond resultNote.
     */
    fun upLm(json: String) {
        OkGo.post<String>("https://www.live-app.example/lixin/api/upLm")
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote, errerType = "upDownMaiSuc")
                            } else {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }
    /**
     * Success posts errerType "disSuc" on errorLiveData, so observers of that channel must handle
     * it alongside the success types from upLm and sendGift.
     */
    fun overLianmai(json: String) {
        OkGo.post<String>("https://www.live-app.example/lixin/api/overLianmai")
                ?.tag(this)
                ?.upJson(json)
                ?.execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val responseBody = response?.body()
                        val jsonBean = JsonUtils.getSuccessJsonBean(responseBody)
                        jsonBean?.result?.let { result ->
                            if (result == "0") {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote, errerType = "disSuc")
                            } else {
                                errorLiveData.value = ErrorBean(message = jsonBean.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        errorLiveData.value = ErrorBean()
                    }
                })
    }

}
