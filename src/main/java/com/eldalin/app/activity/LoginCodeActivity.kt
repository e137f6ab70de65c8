/*
 * Logs a user in by SMS code, phone-number one-key verification, or a Wechat/QQ profile, or binds
 * a phone to a Wechat/QQ id when opened with a fromPage value. Every path ends in an
 * OtherViewModel request whose LiveData result is observed in onCreate, where the loading dialog
 * is dismissed and the result is usually passed to handleLogin. Social profile callbacks store the
 * returned openid and post a message to wxLoginHandler, which sends the matching login request on
 * the main thread. The openid field is shared state: it comes from the launching intent, is
 * overwritten by profile callbacks, and is sent as wxid or qqid.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.ShareSDK
import cn.sharesdk.tencent.qq.QQ
import cn.sharesdk.wechat.friends.Wechat

import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.NoResultBean
import com.eldalin.app.holder.CountDownHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.CheckPhoneUtils
import com.eldalin.app.utils.DeviceUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.dorrivik.baselibrary.utils.SharePrefUtil

import org.json.JSONObject

class LoginCodeActivity : BaseSimpleActivity() {

    private var viewModel: OtherViewModel? = null

    private var countDownHolder: CountDownHolder? = null

    private var wxName = "";
    private var wxAvatar = "";
    /**
     * Starts as the intent's openid and is replaced by each successful profile callback; an empty
     * value blocks both handler-driven social logins.
     */
    private var openid = "";

    /**
     * "1" selects Wechat binding, "2" QQ binding, and any other value a plain code login; any
     * non-empty value also switches both titles to the binding text.
     */
    private var fromPage = "";

    /**
     * Bound to the main looper so the request started from a profile callback runs on the UI
     * thread whatever thread the callback arrives on; what 0 means Wechat, 1 means QQ.
     */
    private val wxLoginHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                0 -> {
                    if (openid.isNotEmpty()) {
                        wxlogin()
                    }
                }
                1 -> {
                    //qq
                    if (openid.isNotEmpty()) {
                        qqlogin()
                    }
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_code
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        openid = intent?.getStringExtra("openid") ?: ""

        fromPage = intent?.getStringExtra("fromPage") ?: ""

        toolbarTitle?.text = if (fromPage.isNotEmpty()) "绑定手机号" else "登录"

        val btnLogin = findViewById<ShapeTextView>(R.id.loginBtn)

        btnLogin?.text = if (fromPage.isNotEmpty()) "绑定手机号" else "登录"

        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)

        // A success for the code request is reported through this error stream with type
        // "getVCodeSuc"; any other type is shown as a toast of its result text.
        viewModel?.errorLiveData?.observe(this) { errorBean ->
            dismissLoading()
            if (errorBean.type == "getVCodeSuc") {
                // Created lazily on the first successful request and registered with the lifecycle
                // once, so repeat requests restart the same countdown on tvGetCode.
                if (countDownHolder == null) {
                    countDownHolder = CountDownHolder(
                        findViewById(R.id.tvGetCode),
                        "#FF446B",
                        "#9F9E9E"
                    )
                    lifecycle.addObserver(countDownHolder!!)
                }
                countDownHolder?.startCountDown()
            } else {
                ToastUtils.show(errorBean.result)
            }
        }

        viewModel?.onekeyLiveData?.observe(this) { realBean ->
            dismissLoading()
            handleLogin(realBean)
        }

        // Only isBind "1" logs in directly; any other value reopens this screen with the result's
        // type and the current openid so a phone can be bound.
        viewModel?.thirdLiveData?.observe(this) { realBean ->
            dismissLoading()
            if (realBean.isBind == "1") {
                handleLogin(realBean)
            } else {
                JumpUtils.startLoginCodeActivity(
                    this@LoginCodeActivity,
                    realBean.type ?: "", openid
                )
            }
        }

        viewModel?.homeUserLiveData?.observe(this) { realBean ->
            dismissLoading()
            handleLogin(realBean)
        }

        viewModel?.bindLiveData?.observe(this) { realBean ->
            dismissLoading()
            handleLogin(realBean)
        }


        findViewById<TextView>(R.id.tvYinSi)?.setOnClickListener {
            JumpUtils.startH5Activity(this@LoginCodeActivity, "https://agreement.example/display/agreement?id=1", "《用户协议》")
        }

        findViewById<TextView>(R.id.tvXiyi2)?.setOnClickListener {
            JumpUtils.startH5Activity(this@LoginCodeActivity, "https://agreement.example/display/agreement?id=2", "《隐私政策》")
        }

        // The code is requested only when CheckPhoneUtils accepts the trimmed phone; the fallback
        // to "" applies only if the field is missing.
        findViewById<TextView>(R.id.tvGetCode)?.setOnClickListener {
            val phone = findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString()
            val checkPhone = CheckPhoneUtils.checkPhone(this@LoginCodeActivity, phone)
            if (checkPhone) {
                showLoading()
                viewModel?.getVcode(phone ?: "")
            }
        }

        btnLogin?.setOnClickListener {
            val cbox = findViewById<CheckBox>(R.id.agree)
            // A missing agree checkbox counts as agreed; only a present, unchecked one blocks the
            // login.
            if (cbox != null && !cbox.isChecked) {
                ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》")
            } else {
                val phone = findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString()
                val checkPhone = CheckPhoneUtils.checkPhone(this@LoginCodeActivity, phone)
                if (checkPhone) {
                    // The code is trimmed and must be non-empty, for example "  " is rejected with
                    // a toast and no request.
                    val code = findViewById<EditText>(R.id.edtCode)?.text?.trim()
                    if (null != code && code.isNotEmpty()) {
                        showLoading()
                        val code2 = code.toString()
                        val phone2 = phone ?: ""
                        // Requires the application context to be set; the not-null assertion
                        // throws otherwise, and the same holds in login, wxlogin and qqlogin.
                        val context = LiXinApp.mContext!!
                        // Both bind branches send one JSON string with the openid, device id,
                        // phone and code; only the id key and the ViewModel call differ.
                        if (fromPage == "1") {
                            val params = mapOf(
                                "wxid" to openid, "eqId" to DeviceUtils.getDeviceId(context), "phone" to phone2, "code" to code2
                            )
                            val params2 = JSONObject(params)
                            viewModel?.wxBind(params2.toString())
                        } else if(fromPage == "2"){
                            val params = mapOf(
                                "qqid" to openid, "eqId" to DeviceUtils.getDeviceId(context), "phone" to phone2, "code" to code2
                            )
                            val params2 = JSONObject(params)
                            viewModel?.qqBind(params2.toString())
                        }else{
                            viewModel?.login(
                                phone2, code2, DeviceUtils.getDeviceId(context)
                            )
                        }
                    } else {
                        ToastUtils.show("请输入验证码")
                    }
                }
            }
        }

        //微信登录
        findViewById<AppCompatImageView>(R.id.wxLogin)?.setOnClickListener {
            getWxInfo()
        }

        findViewById<AppCompatImageView>(R.id.qqLogin)?.setOnClickListener {
            getQQInfo()
        }

        findViewById<AppCompatImageView>(R.id.phoneLogin)?.setOnClickListener {
            //是否支持认证
            val verifyEnable = JVerificationInterface.checkVerifyEnable(this@LoginCodeActivity)
            // Stops before opening the authorization page when verification is unavailable in the
            // current network.
            if (!verifyEnable) {
                ToastUtils.show("当前网络环境不支持认证")
                return@setOnClickListener
            }
            // The first callback reports the result of the authorization page; it is moved onto
            // the UI thread because login shows a dialog and calls the ViewModel.
            JVerificationInterface.loginAuth(this@LoginCodeActivity,
                true,
                { code, msg, operator ->
                    //唤起授权页回调
                    AppUtil.debug("极光认证", "loginAuth--> $code  $msg $operator")
                    runOnUiThread {
                        //成功回调
                        if (code == 6000) {
                            login(msg)
                        }
                    }
                },
                object : AuthPageEventListener {
                    override fun onEvent(cmd: Int, msg: String) {
                        AppUtil.debug("极光认证", "onEvent--> $cmd  $msg ")
                    }
                })
        }

    }

    /**
     * Exchanges the one-key token for a login, sending it as sdkToken together with the device id.
     */
    private fun login(token: String) {
        showLoading()
        val context = LiXinApp.mContext!!
        val params = mapOf(
            "sdkToken" to token, "eqId" to DeviceUtils.getDeviceId(context)
        )
        val params2 = JSONObject(params)
        viewModel?.getSdkPhone(params2.toString())
    }

    /**
     * Sends the current openid as wxid; called only from wxLoginHandler after the empty check.
     */
    private fun wxlogin() {
        showLoading()
        val context = LiXinApp.mContext!!
        val params= mapOf(
            "wxid" to openid, "eqId" to DeviceUtils.getDeviceId(context)
        )
        val params2 = JSONObject(params)
        viewModel?.wxLogin(params2.toString())
    }

    /**
     * Same as wxlogin but sends openid under qqid.
     */
    private fun qqlogin() {
        showLoading()

        val context = LiXinApp.mContext!!
        val params =
            mapOf(
                "qqid" to openid, "eqId" to DeviceUtils.getDeviceId(context)
            )
        val params2 = JSONObject(params)
        viewModel?.qqLogin(params2.toString())
    }

    /**
     * Clears the platform's account, requests the user profile, then attaches a listener that
     * copies profile fields into the activity and posts message 1.
     */
    private fun getQQInfo() {
        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.removeAccount(true)
        qq.SSOSetting(false)
        qq.showUser(null)
        qq.platformActionListener = object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                arg1: Int,
                arg2: HashMap<String, Any>?
            ) {
                try {
                    AppUtil.debug("QQ登录成功", "$arg2 }")
                    // Each key is copied only when present and is turned into a string by the
                    // template; if openid is absent the previous openid stays and is still used
                    // for the QQ login.
                    if (arg2 != null && arg2.containsKey("nickname")) {
                        wxName = "${arg2["nickname"]}"
                    }
                    if (arg2 != null && arg2.containsKey("headimgurl")) {
                        wxAvatar = "${arg2["headimgurl"]}"
                    }
                    if (arg2 != null && arg2.containsKey("openid")) {
                        openid = "${arg2["openid"]}"
                    }
                    wxLoginHandler.sendEmptyMessage(1)
                } catch (e: Exception) {
                    AppUtil.debug("QQ登录解析异常", e.toString())
                }
            }

            // Failure and cancel are only logged and give the user no feedback.
            override fun onError(arg0: Platform?, arg1: Int, arg2: Throwable?) {
                AppUtil.debug("QQ登录失败", "$arg0 $arg2")
            }

            override fun onCancel(arg0: Platform?, arg1: Int) {
                AppUtil.debug("QQ登录取消", "$arg0 $arg1")
            }
        }
    }

    /**
     * Mirrors getQQInfo for Wechat, reading the same keys and posting message 0 instead of 1.
     */
    private fun getWxInfo() {
        val wechat = ShareSDK.getPlatform(Wechat.NAME)
        wechat.removeAccount(true)
        wechat.SSOSetting(false)
        wechat.showUser(null)
        wechat.platformActionListener = object : PlatformActionListener {
            override fun onComplete(
                platform: Platform?,
                arg1: Int,
                arg2: HashMap<String, Any>?
            ) {
                try {
                    AppUtil.debug("微信登录成功", "$arg2 }")
                    if (arg2 != null && arg2.containsKey("nickname")) {
                        wxName = "${arg2["nickname"]}"
                    }
                    if (arg2 != null && arg2.containsKey("headimgurl")) {
                        wxAvatar = "${arg2["headimgurl"]}"
                    }
                    if (arg2 != null && arg2.containsKey("openid")) {
                        openid = "${arg2["openid"]}"
                    }
                    wxLoginHandler.sendEmptyMessage(0)
                } catch (e: Exception) {
                    AppUtil.debug("微信登录解析异常", e.toString())
                }
            }

            override fun onError(arg0: Platform?, arg1: Int, arg2: Throwable?) {
                AppUtil.debug("微信登录失败", "$arg0 $arg2")
            }

            override fun onCancel(arg0: Platform?, arg1: Int) {
                AppUtil.debug("微信登录取消", "$arg0 $arg1")
            }
        }
    }

    /**
     * Does nothing when the bean or its apptoken is null; isws decides between finishing the login
     * here and opening the profile completion screen.
     */
    private fun handleLogin(realBean: NoResultBean?) {
        realBean?.apptoken?.let { token ->
            if (realBean.isws == "1") {
                // The apptoken is saved both as the MMKV user id and under "apptoken" in shared
                // preferences before the IM login.
                MMKVUtils.saveUserId(token)
                SharePrefUtil.saveString(this@LoginCodeActivity, "apptoken", token)
                // Sign and real user id are saved only when non-empty, so an empty value keeps any
                // stored one.
                realBean.userSign?.let {
                    if (it.isNotEmpty()) {
                        MMKVUtils.saveTxUserSign(it)
                    }
                }
                realBean.userId?.let {
                    if (it.isNotEmpty()) {
                        MMKVUtils.saveRealUserId(it)
                    }
                }
                AppUtil.imLogin(this@LoginCodeActivity)
            } else {
                // Missing userId or userSign are passed as empty strings, so the token is the only
                // value this screen always passes on.
                JumpUtils.startImproveInfoActivity(
                    this,
                    token,
                    realBean.userId ?: "",
                    realBean.userSign ?: ""
                )
            }
        }
    }
}
