/*
 * Sends each account, search, message and room request to the backend as a JSON POST through OkGo,
 * and turns the reply into a value on one of this view model's LiveData fields, which the screen
 * observes. Every method follows the same path: post the body, parse the string reply with
 * JsonUtils, branch on its result code, then publish the parsed bean on success or an ErrorBean on
 * failure. Each request is tagged with the view model instance so onCleared can cancel whatever is
 * still pending. errorLiveData is shared by every call and also carries some success notices, so
 * observers tell outcomes apart by the ErrorBean's fields.
 */
package com.eldalin.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.ErrorBean
import com.eldalin.app.bean.NoResultBean
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.UploadParamsUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import org.json.JSONObject

/**
 * Holds one LiveData per kind of reply. Several requests publish into the same field, so a screen
 * that fires more than one of them at once receives whichever reply lands last.
 */
class OtherViewModel : ViewModel() {
    /**
     * Fed by every request. A network failure posts an ErrorBean built with no arguments, and a
     * non-"0" result posts one carrying the server's resultNote. getVcode, clearMsg and faqiPk
     * also post here on success, with errorStr set to "getVCodeSuc", "clearMsgSuc" or "sendPkSuc".
     */
    var errorLiveData: MutableLiveData<ErrorBean> = MutableLiveData()
    /**
     * Set only by getSdkPhone, when its reply has result "0".
     */
    var onekeyLiveData: MutableLiveData<NoResultBean> = MutableLiveData()
    /**
     * Shared by wxLogin and qqLogin. The bean's type is set to "1" by wxLogin and "2" by qqLogin
     * before posting, which is how an observer tells the two replies apart.
     */
    var thirdLiveData: MutableLiveData<NoResultBean> = MutableLiveData()
    /**
     * Set only by improve, on a "0" result.
     */
    var improUserLiveData: MutableLiveData<NoResultBean> = MutableLiveData()
    /**
     * Shared by wxBind and qqBind, which post the parsed bean unchanged, so the value alone does
     * not show which binding finished.
     */
    var bindLiveData: MutableLiveData<NoResultBean> = MutableLiveData()
    /**
     * Set only by login, on a "0" result.
     */
    var homeUserLiveData: MutableLiveData<NoResultBean> = MutableLiveData()
    /**
     * Set only by bannerList, with the list-shaped bean.
     */
    var bannerLiveData: MutableLiveData<CommonDataListBean> = MutableLiveData()
    /**
     * Shared by serchMember, msgList and serchZb, which all post a CommonDataListBean here. An
     * observer of this field gets the reply of whichever of the three finished last.
     */
    var historyLiveData: MutableLiveData<CommonDataListBean> = MutableLiveData()
    /**
     * Set only by hotSerch.
     */
    var hotLiveData: MutableLiveData<CommonDataListBean> = MutableLiveData()
    /**
     * Set only by msgCount, the only request whose success bean is a CommonResultBean.
     */
    var msgLiveData: MutableLiveData<CommonResultBean> = MutableLiveData()
    /**
     * Set only by addRoom, on a "0" result.
     */
    var addRoomLiveData: MutableLiveData<NoResultBean> = MutableLiveData()

    /**
     * 一键登录获取手机号
     * */
    fun getSdkPhone(
        json: String
    ) {
        // The caller's JSON string is posted unchanged as the body, so it must already be
        // complete. tag(this) groups the request with the others from this instance for
        // cancellation in onCleared.
        OkGo.post<String>("https://api.example/lixin/api/getSdkPhone")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                // Runs once a reply arrives. Reaching here only means the HTTP call returned; the
                // result field in the body decides whether the request itself succeeded.
                override fun onSuccess(response: Response<String>?) {
                    // body() is read through a safe call, so a null response yields a null string,
                    // which is passed on to JsonUtils; its result is checked for null before use.
                    val resultStr = response?.body()
                    // The reply is first parsed into a generic bean only to read result and
                    // resultNote. The typed bean is parsed again from the same string in the
                    // success branch.
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    // If JsonUtils returns null, nothing is posted to any LiveData, so the screen
                    // receives no signal for this request.
                    jsonBean?.let {
                        // Result "0" is success, and any other non-null code is reported with the
                        // server's message. For example, a reply with result "1" and resultNote
                        // "x" posts ErrorBean("x") on errorLiveData.
                        when (it.result) {
                            // 无结果码时不处理
                            null -> {
                            }
                            "0" -> {
                                // A second parse of the raw string produces the bean the success
                                // field carries. If that parse returns null, nothing is posted
                                // even though the result was "0".
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // setValue is used, which LiveData allows only on the main
                                    // thread, so this assignment depends on the callback being
                                    // delivered there.
                                    onekeyLiveData.value = it
                                }
                            }
                            else -> {
                                // jsonBean and the outer it are the same object here, so either
                                // gives the server's note.
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    // super.onError runs first so the StringCallback's own handling still happens.
                    // The bare ErrorBean then marks a transport failure that has no server
                    // message.
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * 微信登录
     * */
    fun wxLogin(
        json: String
    ) {
        // Same request and parsing steps as getSdkPhone; only the endpoint and the destination
        // field differ.
        OkGo.post<String>("https://api.example/lixin/api/wxLogin")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                // The flow is the same as in getSdkPhone, except that the success bean is tagged
                // before it is posted.
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // The parsed bean is mutated before posting so observers of
                                    // thirdLiveData know this reply came from wxLogin. qqLogin
                                    // uses "2", and the two values must stay distinct.
                                    it.type = "1"
                                    thirdLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // A failed wxLogin is indistinguishable on errorLiveData from a failure of any
                    // other request.
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }


    /**
     * qq登录
     * */
    fun qqLogin(
        json: String
    ) {
        // Same request and parsing steps as wxLogin, against the qqLogin endpoint.
        OkGo.post<String>("https://api.example/lixin/api/qqLogin")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // "2" marks this as the qqLogin reply on the shared
                                    // thirdLiveData.
                                    it.type = "2"
                                    thirdLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    // Network failure posts the bare ErrorBean, as every other request does.
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * 完善资料
     * */
    fun improve(
        avatr: String, sex: String, name: String,uid: String) {
        // The body is built by UploadParamsUtils.improve from the four values, passed in the same
        // order they arrive. Callers supply fields, not JSON.
        var uploadPrrams = UploadParamsUtils.improve(avatr,sex,name,uid)
        OkGo.post<String>("https://api.example/lixin/api/editZiliao")
            ?.tag(this)
            ?.upJson(uploadPrrams)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        // Same result-code branching as the other requests; only the destination
                        // of the success bean changes.
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // The no-result bean is posted for the screen to react to the
                                    // completed profile update.
                                    improUserLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * 获取验证码
     * */
    fun getVcode(phone: String) {
        // The body is built from the phone number alone by UploadParamsUtils.getVCode.
        var uploadPrrams = UploadParamsUtils.getVCode(phone)
        OkGo.post<String>("https://api.example/lixin/api/sendMsg")
            ?.tag(this)
            ?.upJson(uploadPrrams)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        // This request has no dedicated success field, so both branches below post
                        // to errorLiveData.
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                // Success goes to errorLiveData rather than to a dedicated field.
                                // The errorStr "getVCodeSuc" lets an observer treat this ErrorBean
                                // as a sent code instead of a failure, while resultNote carries
                                // the server's text.
                                errorLiveData.value =
                                    ErrorBean(it.resultNote, errorStr = "getVCodeSuc")
                            }
                            else -> {
                                // A failed send leaves errorStr unset, and that is the only
                                // difference an observer sees from the success case above.
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * 获取微信绑定
     * */
    fun wxBind(
        json: String
    ) {
        // The caller's JSON is posted as is to the wxBind endpoint.
        OkGo.post<String>("https://api.example/lixin/api/wxBind")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // The bean goes to bindLiveData, which qqBind also writes
                                    // without any marker.
                                    bindLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * 获取qq绑定
     * */
    fun qqBind(
        json: String
    ) {
        // The caller's JSON is posted as is to the qqBind endpoint.
        OkGo.post<String>("https://api.example/lixin/api/qqBind")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // Posted unchanged to the shared bindLiveData, exactly as
                                    // wxBind does.
                                    bindLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * 登录
     * */
    fun login(
        phone: String, code: String, eqId: String
    ) {
        // The body is built by UploadParamsUtils.loginCode from phone, code and eqId, passed in
        // the order they arrive.
        var uploadPrrams = UploadParamsUtils.loginCode(phone, code, eqId)
        OkGo.post<String>("https://api.example/lixin/api/codeLogin")
            ?.tag(this)
            ?.upJson(uploadPrrams)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        // Same branching as the other requests. A missing result code leaves the
                        // login screen without any update.
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // On result "0" the logged-in user's bean is published to
                                    // homeUserLiveData.
                                    homeUserLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *首页轮播
     * */
    fun bannerList(
        json: String
    ) {
        // The caller's JSON is posted unchanged to the bannerList endpoint.
        OkGo.post<String>("https://api.example/lixin/api/bannerList")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                // This success reply is parsed as a CommonDataListBean, the list
                                // shape, instead of the no-result bean used by the account calls.
                                val resultBean = JsonUtils.getCommonDataListBean(resultStr)
                                resultBean?.let {
                                    bannerLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *搜索
     * */
    fun serchMember(
        json: String
    ) {
        // The caller's JSON is posted unchanged to the serchMember endpoint.
        OkGo.post<String>("https://api.example/lixin/api/serchMember")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getCommonDataListBean(resultStr)
                                resultBean?.let {
                                    // Writes to historyLiveData, the same field msgList and
                                    // serchZb use, so their replies overwrite one another there.
                                    historyLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *热门搜索
     * */
    fun hotSerch(
        ) {
        // The body is fixed and the method takes no input. It asks for page "1" with pageSize
        // "1000", both sent as JSON strings, giving a body of {"pageNo":"1","pageSize":"1000"} in
        // whatever key order JSONObject emits.
        val json = JSONObject(mapOf("pageNo" to "1", "pageSize" to "1000")).toString()
        OkGo.post<String>("https://api.example/lixin/api/wokanList")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                // Parsed as a list bean, like the search replies, but published to
                                // its own hotLiveData field.
                                val resultBean = JsonUtils.getCommonDataListBean(resultStr)
                                resultBean?.let {
                                    hotLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *清空消息
     * */
    fun clearMsg(
        json: String
    ) {
        // The caller's JSON is posted unchanged to the clearMsg endpoint.
        OkGo.post<String>("https://api.example/lixin/api/clearMsg")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                // Success goes to errorLiveData, marked by errorStr "clearMsgSuc"
                                // and carrying the server's resultNote; observers must check
                                // errorStr before treating it as an error.
                                errorLiveData.value = ErrorBean(
                                    it.resultNote,
                                    errorStr = "clearMsgSuc"
                                )
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *消息条数
     * */
    fun msgCount(
         ) {
        // Takes no input and posts an empty JSON object as the body.
        OkGo.post<String>("https://api.example/lixin/api/msgCount")
            ?.tag(this)
            ?.upJson("{}")
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                // The only call parsed with getCommonResultBeanBean, which yields
                                // the CommonResultBean held by msgLiveData.
                                val resultBean = JsonUtils.getCommonResultBeanBean(resultStr)
                                resultBean?.let {
                                    msgLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *消息列表
     * */
    fun msgList(json: String,url:String) {
        // The endpoint is the fixed base with url appended and no separator added, so url must
        // begin with "/". For example, url "/x" posts to the base path followed by /x.
        OkGo.post<String>("https://api.example/lixin/api"+url)
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getCommonDataListBean(resultStr)
                                resultBean?.let {
                                    // Lands in historyLiveData, shared with serchMember and
                                    // serchZb.
                                    historyLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *添加房间
     * */
    fun addRoom(json: String) {
        // The caller's JSON is posted unchanged to the addRoom endpoint.
        OkGo.post<String>("https://api.example/lixin/api/addRoom")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getNoResultBean(resultStr)
                                resultBean?.let {
                                    // On result "0" the no-result bean is published to
                                    // addRoomLiveData.
                                    addRoomLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *搜索直播
     * */
    fun serchZb(json: String) {
        // The caller's JSON is posted unchanged to the serchZb endpoint.
        OkGo.post<String>("https://api.example/lixin/api/serchZb")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                val resultBean = JsonUtils.getCommonDataListBean(resultStr)
                                resultBean?.let {
                                    // Lands in historyLiveData, shared with serchMember and
                                    // msgList.
                                    historyLiveData.value = it
                                }
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     *发起PK
     * */
    fun faqiPk(json: String) {
        // The caller's JSON is posted unchanged to the faqiPk endpoint.
        OkGo.post<String>("https://api.example/lixin/api/faqiPk")
            ?.tag(this)
            ?.upJson(json)
            ?.execute(object : com.lzy.okgo.callback.StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    val resultStr = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(resultStr)
                    jsonBean?.let {
                        when (it.result) {
                            null -> {
                            }
                            "0" -> {
                                // Success posts a fixed message instead of the server's
                                // resultNote, with errorStr "sendPkSuc" marking it as success on
                                // the shared error field.
                                errorLiveData.value =
                                    ErrorBean("发起成功",errorStr = "sendPkSuc")
                            }
                            else -> {
                                errorLiveData.value =
                                    ErrorBean(jsonBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    errorLiveData.value =
                        ErrorBean()
                }
            })
    }

    /**
     * Every request above was tagged with this instance, so cancelTag(this) cancels all of them
     * still pending, and does so before super.onCleared.
     */
    override fun onCleared() {
        OkGo.getInstance().cancelTag(this)
        super.onCleared()
    }

}
