/*
 * Fetches the latest version record and the user's info through OkGo posts with an empty JSON
 * body, and hands the parsed beans to observers through LiveData. Each request is tagged with the
 * view model, so onCleared cancels any that are still pending. A reply counts as a success only
 * when its result field equals "0".
 */
package com.eldalin.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.ErrorBean
import com.eldalin.app.bean.VersionBean
import com.eldalin.app.utils.JsonUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

class UpateViewModel : ViewModel() {

    var userLiveData = MutableLiveData<CommonResultBean>()
    var errorLiveData = MutableLiveData<ErrorBean>()
    var checkLiveData = MutableLiveData<CommonResultBean>()

    /**
     * Stays null until getLiveData is first called, so a version reply that arrives before then is
     * dropped by the safe call in checkVersion.
     */
    private var liveData: MutableLiveData<VersionBean>? = null

    override fun onCleared() {
        super.onCleared()
        OkGo.getInstance().cancelTag(this)
    }

    fun getLiveData(): MutableLiveData<VersionBean> {
        if (null == liveData) liveData = MutableLiveData()
        return liveData!!
    }

    fun checkVersion() {
        OkGo.post<String>("https://www.app-backend.example/app/api/lastVersion")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val json = response?.body()
                    val result = JsonUtils.getVersionBean(json)?.result
                    // Only result "0" posts anything; any other result, a null result or a
                    // transport failure leaves observers untouched, since no onError is overridden
                    // here.
                    if (result != null && "0" == result) {
                        JsonUtils.getVersionBean(json)?.let { liveData?.value = it }
                    }
                }
            })
    }

    fun userInfo() {
        OkGo.post<String>("https://www.app-backend.example/app/api/userInfo")
                .tag(this)
                .upJson("{}")
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val json = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(json)
                        val result = successJsonBean?.result
                        // With a null result nothing is posted; a result other than "0" passes the
                        // server's resultNote on through errorLiveData.
                        if (result != null) {
                            if ("0" == result) {
                                JsonUtils.getCommonResultBeanBean(json)?.let { userLiveData.value = it }
                            } else {
                                errorLiveData.value = ErrorBean(successJsonBean?.resultNote)
                            }
                        }
                    }

                    override fun onError(response: Response<String>?) {
                        super.onError(response)
                        // A transport failure posts an ErrorBean built with no arguments, so
                        // observers still learn that the call ended.
                        errorLiveData.value = ErrorBean()
                    }
                })
    }
}
