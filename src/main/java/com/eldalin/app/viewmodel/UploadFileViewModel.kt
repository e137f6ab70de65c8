/*
 * Uploads one or several files to the backend as multipart posts, either reporting through a
 * LiveData or, in the suspend variants, returning the parsed bean directly. Every request is
 * tagged with the view model, so onCleared cancels those still running. The callback variants
 * write to liveData through a safe call, so results are dropped while it is null: before the first
 * getLiveData, after cancel and after onCleared. The reply's result field decides the outcome, and
 * upload progress is only logged.
 */
package com.eldalin.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.eldalin.app.bean.UrlBean
import com.eldalin.app.bean.UrlsBean
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JsonUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class UploadFileViewModel : ViewModel() {

    /**
     * Shared by upload and uploadList, so an observer cannot tell which of the two produced a
     * posted bean.
     */
    private var liveData: MutableLiveData<UrlBean>? = null

    override fun onCleared() {
        super.onCleared()
        OkGo.getInstance().cancelTag(this)
        liveData = null
    }


    /**
     * Only detaches the LiveData and does not cancel requests already sent. Their replies are
     * discarded until getLiveData makes a new instance, and late replies then reach that new
     * instance.
     */
    fun cancel() {
        liveData = null
    }

    /**
     * Creates the LiveData on the first call and again after cancel or onCleared has cleared it.
     * Observers of an earlier instance get nothing further.
     */
    fun getLiveData(): MutableLiveData<UrlBean> {
        if (null == liveData) liveData = MutableLiveData()
        return liveData!!
    }

    fun upload(file: File) {
        OkGo.post<String>("https://www.app-backend.example/app/api/uploadFile")
                .tag(this)
                .params("file", file)
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val json = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(json)
                        val result = successJsonBean?.result
                        // A null result posts nothing, and there is no onError override, so
                        // transport failures are also silent here.
                        if (result != null) {
                            if ("0" == result) {
                                JsonUtils.getUrlBean(json)?.let {
                                    // A "0" reply whose bean has no url is ignored rather than
                                    // posted.
                                    if (it.url != null) liveData?.value = it
                                }
                            } else {
                                // Any other result is posted as a bare UrlBean that carries the
                                // server's resultNote through setErroToaastInfo, so one LiveData
                                // carries both outcomes.
                                val bean = UrlBean()
                                bean.setErroToaastInfo(successJsonBean?.resultNote)
                                liveData?.value = bean
                            }
                        }
                    }

                    override fun uploadProgress(progress: Progress?) {
                        super.uploadProgress(progress)
                        // Logs the bytes sent against the total on each progress tick; nothing is
                        // passed on to observers.
                        AppUtil.debug("OKGO上传进度：：", " ${progress?.currentSize} ${progress?.totalSize}")
                    }

                })
    }

    /**
     * Every file is sent under the single part name "files". The reply is parsed as a UrlBean,
     * whose urls carry the addresses; otherwise it is handled as in upload.
     */
    fun uploadList(files: List<File>) {
        OkGo.post<String>("https://www.app-backend.example/app/api/uploadFiles")
                .tag(this)
                .addFileParams("files", files)
                .isMultipart(true)
                .execute(object : StringCallback() {
                    override fun onSuccess(response: Response<String>?) {
                        val json = response?.body()
                        val successJsonBean = JsonUtils.getSuccessJsonBean(json)
                        val result = successJsonBean?.result
                        if (result != null) {
                            if ("0" == result) {
                                JsonUtils.getUrlBean(json)?.let {
                                    // Here the check is on urls instead of url, matching the reply
                                    // for several files.
                                    if (it.urls != null) liveData?.value = it
                                }
                            } else {
                                val bean = UrlBean()
                                bean.setErroToaastInfo(successJsonBean?.resultNote)
                                liveData?.value = bean
                            }
                        }
                    }

                    override fun uploadProgress(progress: Progress?) {
                        super.uploadProgress(progress)
                        AppUtil.debug("OKGO上传多个文件进度：：", " ${progress?.currentSize} ${progress?.totalSize}")
                    }

                })
    }


    // Suspends until the request ends; resumes with the parsed bean, or null on failure
    suspend fun uploadSyn(file: File): UrlBean? {
        // suspendCoroutine resumes from the callback that fires. Unlike upload, onError resumes
        // with null here, so a transport failure also ends the wait.
        return suspendCoroutine { continuation ->
            OkGo.post<String>("https://www.app-backend.example/app/api/uploadFile")
                    .tag(this)
                    .params("file", file)
                    .isMultipart(true)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val json = response?.body()
                            val result = JsonUtils.getSuccessJsonBean(json)?.result
                            // Any non-null result returns the parsed bean, even a result other
                            // than "0", so a failure reply with a parseable body reaches the
                            // caller as a bean rather than null. url is not checked here.
                            continuation.resume(if (result != null) JsonUtils.getUrlBean(json) else null)
                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            continuation.resume(null)
                        }

                        override fun uploadProgress(progress: Progress?) {
                            super.uploadProgress(progress)
                            AppUtil.debug("OKGO上传进度：：", " ${progress?.currentSize} ${progress?.totalSize}")
                        }

                    })
        }
    }

    // Suspends until the request ends; resumes with a bean that carries urls, or null
    suspend fun uploadListSyn(files: List<File>): UrlsBean? {
        // Parses the reply for several files with getUrlsBean and returns a UrlsBean, unlike
        // uploadList, which posts a UrlBean.
        return suspendCoroutine { continuation ->
            OkGo.post<String>("https://www.app-backend.example/app/api/uploadFiles")
                    .tag(this)
                    .addFileParams("files", files)
                    .isMultipart(true)
                    .execute(object : StringCallback() {
                        override fun onSuccess(response: Response<String>?) {
                            val json = response?.body()
                            val result = JsonUtils.getSuccessJsonBean(json)?.result
                            if (result != null) {
                                val bean = JsonUtils.getUrlsBean(json)
                                // As in uploadSyn, a result other than "0" is not rejected; only a
                                // missing urls list turns the reply into null.
                                continuation.resume(if (bean?.urls != null) bean else null)
                            } else {
                                continuation.resume(null)
                            }
                        }

                        override fun onError(response: Response<String>?) {
                            super.onError(response)
                            continuation.resume(null)
                        }

                        override fun uploadProgress(progress: Progress?) {
                            super.uploadProgress(progress)
                            AppUtil.debug("OKGO上传多个文件进度：：", " ${progress?.currentSize} ${progress?.totalSize}")
                        }

                    })
        }
    }





}
