/*
 * Runs the login screen. It offers one-tap carrier login through JVerification, QQ and WeChat
 * login through ShareSDK, and links to password login, code login and the agreement pages. In
 * one-tap login, the SDK returns a token, login() sends it to OtherViewModel, and onekeyLiveData
 * hands the result to handleLogin. In social login, the ShareSDK callback stores the profile
 * values in fields and posts a message to wxLoginHandler on the main looper. That handler calls
 * wxlogin or qqlogin, and thirdLiveData then either finishes the login or opens code login with
 * the stored openid.
 */
package com.eldalin.app.activity

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.widget.CheckBox
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.ViewModelProvider

import cn.jiguang.verifysdk.api.AuthPageEventListener
import cn.jiguang.verifysdk.api.JVerificationInterface
import cn.jiguang.verifysdk.api.JVerifyUIConfig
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
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.DeviceUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.dorrivik.baselibrary.utils.SharePrefUtil

import java.util.HashMap

import org.json.JSONObject

class LoginActivity : BaseSimpleActivity() {
    private var viewModel: OtherViewModel? = null

    private var wxName = ""
    private var wxAvatar = ""
    /**
     * Set by the QQ or WeChat callback and read later by wxlogin, qqlogin and the thirdLiveData
     * observer, so it holds the openid of the latest successful social sign-in.
     */
    private var openid = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        jgPreLogin()

        viewModel = ViewModelProvider(this)[OtherViewModel::class.java]
        // Every view-model result first clears the loading view that login, wxlogin or qqlogin
        // showed.
        viewModel?.errorLiveData?.observe(this) {
            dismissLoading()
            ToastUtils.show(it.result)
        }

        viewModel?.onekeyLiveData?.observe(this) {
            dismissLoading()
            handleLogin(it)
        }

        viewModel?.thirdLiveData?.observe(this) {
            dismissLoading()
            // If isBind is not "1", no token is handled; code login opens with the returned type,
            // or an empty string when it is null, plus the stored openid.
            if (it.isBind == "1") {
                handleLogin(it)
            } else {
                JumpUtils.startLoginCodeActivity(this, it.type ?: "", openid)
            }
        }

        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {

            // If the agreement checkbox is missing from the layout, the user counts as having
            // agreed, because the null falls back to true.
            val isGo = findViewById<CheckBox>(R.id.agree)?.isChecked ?: true
            if (!isGo) {
                ToastUtils.show("请阅读并同意 《用户协议》和《隐私政策》")
                return@setOnClickListener
            }


            if (JVerificationInterface.checkVerifyEnable(this)) {
                JVerificationInterface.loginAuth(
                    this,
                    true,
                    { code, content, operator ->
                        AppUtil.debug("极光认证", "loginAuth--> $code  $operator")
                        // The SDK callback is moved to the UI thread because login shows a loading
                        // view. Only code 6000 goes on to login; any other code is only logged.
                        runOnUiThread {
                            if (code == 6000) {
                                login(content)
                            }
                        }
                    },
                    object : AuthPageEventListener {
                        override fun onEvent(code: Int, content: String?) {
                            AppUtil.debug("极光认证", "onEvent--> $code  $content ")
                        }
                    }
                )
            } else {
                ToastUtils.show("当前网络环境不支持认证")
            }

        }

        findViewById<TextView>(R.id.tvPsLogin)?.setOnClickListener {
            JumpUtils.startLoginPSActivity(this)
        }

        findViewById<TextView>(R.id.tvCodeLogin)?.setOnClickListener {
            JumpUtils.startLoginCodeActivity(this)
        }

        findViewById<AppCompatImageView>(R.id.wxLogin)?.setOnClickListener {
            getWxInfo()
        }



        findViewById<AppCompatImageView>(R.id.qqLogin)?.setOnClickListener {
            getQQInfo()
        }

        findViewById<TextView>(R.id.tvYinSi)?.setOnClickListener {
            JumpUtils.startH5Activity(
                this,
                "https://www.app-site.example/display/agreement?id=1",
                "《用户协议》"
            )
        }


        findViewById<TextView>(R.id.tvXiyi2)?.setOnClickListener {
            JumpUtils.startH5Activity(
                this,
                "https://www.app-site.example/display/agreement?id=2",
                "《隐私政策》"
            )
        }
    }

    /**
     * No title bar, a transparent status bar and activity_login as the layout.
     */
    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login
    }

    /**
     * Sends a JSON body such as {"sdkToken":"…","eqId":"…"}. The double-bang on LiXinApp.mContext
     * throws if the app context has not been set.
     */
    private fun login(sdkToken: String) {
        showLoading()
        val map = mapOf(
            "sdkToken" to sdkToken,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!)
        )
        viewModel?.getSdkPhone(JSONObject(map).toString())
    }

    /**
     * Same body shape as login, with the WeChat openid under "wxid".
     */
    private fun wxlogin() {
        showLoading()
        val map = mapOf(
            "wxid" to openid,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!)
        )
        viewModel?.wxLogin(JSONObject(map).toString())
    }

    /**
     * Same body shape as login, with the QQ openid under "qqid".
     */
    private fun qqlogin() {
        showLoading()
        val map = mapOf(
            "qqid" to openid,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!)
        )
        viewModel?.qqLogin(JSONObject(map).toString())
    }

    private fun getQQInfo() {
        val qq: Platform = ShareSDK.getPlatform(QQ.NAME)
        // Clears the stored QQ authorization so each tap asks the user again instead of reusing an
        // earlier account.
        qq.removeAccount(true)
        qq.SSOSetting(false)  //设置false表示使用SSO授权方式登录
        qq.showUser(null) //执行登录，登录后在回调里面获取用户资料
        qq.platformActionListener =
            object : PlatformActionListener {
                override fun onComplete(p: Platform?, p1: Int, p2: HashMap<String, Any>?) {
                    try {
                        AppUtil.debug("QQ登录成功", "${p2?.toString()} }")

                        // Each value is copied only when its key is present, so a missing key
                        // leaves the value from an earlier attempt in place. A present but null
                        // value becomes the text "null".
                        if (p2?.containsKey("nickname") == true) {
                            wxName = "${p2["nickname"]}"
                        }

                        if (p2?.containsKey("headimgurl") == true) {
                            wxAvatar = "${p2["headimgurl"]}"
                        }

                        if (p2?.containsKey("openid") == true) {
                            openid = "${p2["openid"]}"
                        }

                        // Message 1 moves the work to wxLoginHandler on the main looper, which
                        // calls qqlogin there.
                        wxLoginHandler.sendEmptyMessage(1)
                    } catch (e: Exception) {
                        // A parsing failure sends no message, so no login request starts and no
                        // loading view is shown.
                        AppUtil.debug("QQ登录解析异常", "${e.toString()}")
                    }
                }

                // Errors and cancels are only logged; the user sees no toast.
                override fun onError(p: Platform?, p1: Int, p2: Throwable?) {
                    AppUtil.debug("QQ登录失败", "${p?.toString()} ${p2?.toString()}")
                }

                override fun onCancel(p: Platform?, p1: Int) {
                    AppUtil.debug("QQ登录取消", "${p?.toString()} $p1")
                }

            }
    }

    private fun getWxInfo() {
        val wechat: Platform = ShareSDK.getPlatform(Wechat.NAME)
        // Clears the stored WeChat authorization so each tap asks the user again.
        wechat.removeAccount(true)
        wechat.SSOSetting(false)  //设置false表示使用SSO授权方式登录
        wechat.showUser(null) //执行登录，登录后在回调里面获取用户资料
        wechat.platformActionListener =
            object : PlatformActionListener {
                override fun onComplete(p: Platform?, p1: Int, p2: HashMap<String, Any>?) {

                    try {
                        AppUtil.debug("微信登录成功", "${p2?.toString()} }")

                        if (p2?.containsKey("nickname") == true) {
                            wxName = "${p2["nickname"]}"
                        }

                        if (p2?.containsKey("headimgurl") == true) {
                            wxAvatar = "${p2["headimgurl"]}"
                        }

                        if (p2?.containsKey("openid") == true) {
                            openid = "${p2["openid"]}"
                        }

                        // Message 0 makes wxLoginHandler call wxlogin on the main looper.
                        wxLoginHandler.sendEmptyMessage(0)
                    } catch (e: Exception) {
                        AppUtil.debug("微信登录解析异常", "${e.toString()}")
                    }
                }

                override fun onError(p: Platform?, p1: Int, p2: Throwable?) {
                    AppUtil.debug("微信登录失败", "${p?.toString()} ${p2?.toString()}")
                }

                override fun onCancel(p: Platform?, p1: Int) {
                    AppUtil.debug("微信登录取消", "${p?.toString()} $p1")
                }

            }
    }

    // 0: WeChat login, 1: QQ login
    private val wxLoginHandler = object : Handler(Looper.getMainLooper()) {
        // The message number picks the platform: 0 is WeChat and 1 is QQ. Any other number is
        // ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)

            when (msg.what) {
                0 -> {
                    // With an empty openid, for example when the profile map had no "openid" key
                    // on the first attempt, nothing is sent.
                    if (openid.isNotEmpty()) {
                        wxlogin()
                    }
                }

                1 -> {
                    if (openid.isNotEmpty()) {
                        qqlogin()
                    }
                }
            }
        }
    }


    /**
     * Returns silently for a null bean or a null apptoken. When isws is "1", the token is saved to
     * MMKV and to SharedPreferences under "apptoken", userSign and userId are saved only when
     * non-empty, and the IM login starts. Otherwise the improve-info screen opens with the token,
     * and nulls become empty strings.
     */
    private fun handleLogin(loginBean: NoResultBean?) {
        loginBean ?: return
        val apptoken = loginBean.apptoken ?: return;
        if (loginBean.isws == "1") {
            MMKVUtils.saveUserId(apptoken)
            SharePrefUtil.saveString(this, "apptoken", apptoken)

            if ((loginBean.userSign?.length ?: 0) > 0) {
                MMKVUtils.saveTxUserSign(loginBean.userSign ?: "")
            }

            if ((loginBean.userId?.length ?: 0) > 0) {
                MMKVUtils.saveRealUserId(loginBean.userId!!)
            }

            AppUtil.imLogin(this)
        } else {
            JumpUtils.startImproveInfoActivity(
                this,
                apptoken,
                loginBean.userId ?: "",
                loginBean.userSign ?: ""
            )
        }

    }

    /**
     * Warms up the carrier authentication early, with a 5000 ms timeout, so the later loginAuth
     * call is quicker. It also sets the auth page to show centered privacy text and a checkbox
     * sized from 5 dp converted to pixels. Both steps are skipped when the environment does not
     * support verification.
     */
    private fun jgPreLogin() {
        //预登陆
        if (JVerificationInterface.checkVerifyEnable(this)) {
            JVerificationInterface.preLogin(
                this,
                5000
            ) { code, content -> AppUtil.debug("极光认证", "preLogin--> $code  $content") }
            val uiConfig: JVerifyUIConfig = JVerifyUIConfig.Builder()
                .setPrivacyTextCenterGravity(true)
                .setPrivacyCheckboxSize(PixelUtils.dip2px(this, 5f))
                .build()
            JVerificationInterface.setCustomUIWithConfig(uiConfig)
        }
    }
}
