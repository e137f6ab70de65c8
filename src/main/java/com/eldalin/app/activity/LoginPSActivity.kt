/*
 * Login screen offering four routes: phone plus password, one-tap carrier verification, WeChat,
 * and QQ. The password route posts directly with OkGo. The other routes call OtherViewModel, whose
 * LiveData observers registered in onCreate hand the returned bean to handleLogin. The WeChat and
 * QQ callbacks store the account id in the openid field and post a message to wxLoginHandler,
 * which then sends the id to the view model. handleLogin stores the token and ids and starts IM
 * login only when the profile is complete; otherwise it opens the improve-info screen. A remember
 * flag and the saved phone and password are written at login and restored in onCreate.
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
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.CheckPhoneUtils
import com.eldalin.app.utils.DeviceUtils
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class LoginPSActivity : BaseSimpleActivity() {
    private var viewModel:OtherViewModel?=null

    /**
     * Filled by both the WeChat and QQ callbacks and never reset, so a key missing from a later
     * reply leaves the earlier value. openid is also passed to the code-login screen when the
     * third-party account is not bound.
     */
    private var wxName = ""
    private var wxAvatar = ""
    private var openid = ""

    /**
     * Moves the third-party login onto the main looper. what 0 starts the WeChat request and what
     * 1 the QQ request. An empty openid sends nothing and shows no loading.
     */
    private var wxLoginHandler: Handler =
        object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        //微信登录
                        if (openid.isNotEmpty()) wxlogin()
                    }
                    1 -> {
                        //QQ登录
                        if (openid.isNotEmpty()) qqlogin()
                    }
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getToolbarTitle()?.text = "登录"

        // Created before the observers below, because each one is registered through this
        // reference.
        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)

        // Any error the view model reports ends the loading state and shows the result text as a
        // toast.
        viewModel?.errorLiveData?.observe(this){
            dismissLoading()
            ToastUtils.show(it.result)
        }

        viewModel?.onekeyLiveData?.observe(this){
            dismissLoading()
            handleLogin(it)
        }

        // isBind "1" means the account is already linked and it logs in directly. Any other value
        // opens code login with the type (empty if null) and the current openid.
        viewModel?.thirdLiveData?.observe(this){
            dismissLoading()
            if(it.isBind=="1"){//已经绑定过
                handleLogin(it)
            }else{
                JumpUtils.startLoginCodeActivity(this,it.type?:"",openid)
            }
        }

        viewModel?.homeUserLiveData?.observe(this){
            dismissLoading()
            handleLogin(it)
        }

        findViewById<TextView>(R.id.tvYinSi)?.setOnClickListener {
            JumpUtils.startH5Activity(this, "https://www.app-host.example/app/display/agreement?id=1", "《用户协议》")
        }
        findViewById<TextView>(R.id.tvXiyi2)?.setOnClickListener {
            JumpUtils.startH5Activity(this, "https://www.app-host.example/app/display/agreement?id=2", "《隐私政策》")
        }

        // Checks run in this order: the agreement box, the phone format, then a non-empty
        // password. If the agreement checkbox is missing from the layout, that check is skipped.
        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            if (findViewById<CheckBox>(R.id.agree)!=null&&!findViewById<CheckBox>(R.id.agree).isChecked){
                ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》")
                return@setOnClickListener
            }

            val phone=findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString()
            if (CheckPhoneUtils.checkPhone(this,phone)){
                //密码登录
                if (findViewById<EditText>(R.id.edtCode)?.text?.trim().isNullOrEmpty())
                {
                    ToastUtils.show("请输入密码")
                    return@setOnClickListener
                }

                psLogin()

                // The remember choice is saved as soon as the request is sent, before any reply.
                // So the phone and password are stored even when the login then fails.
                if(findViewById<CheckBox>(R.id.remerberPs)!=null&&findViewById<CheckBox>(R.id.remerberPs).isChecked){
                    val edtValue = findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString() ?: ""
                    MMKVUtils.savePSPhoneLogin(edtValue)

                    val edtValuePass = findViewById<EditText>(R.id.edtCode)?.text?.trim()?.toString() ?: ""
                    MMKVUtils.savePSLogin(edtValuePass)

                    // A non-empty flag is what onCreate reads as remember-me on. An empty string
                    // switches it off, but the stored phone and password are not cleared.
                    MMKVUtils.savePS("true")

                } else {
                    MMKVUtils.savePS("")
                }

            }
        }

        findViewById<AppCompatImageView>(R.id.wxLogin)?.setOnClickListener {
            getWxInfo()
        }

        findViewById<AppCompatImageView>(R.id.qqLogin)?.setOnClickListener {
            getQQInfo()
        }

        findViewById<AppCompatImageView>(R.id.phoneLogin)?.setOnClickListener {
            // Only result code 6000 is treated as success; its content is sent as sdkToken. Other
            // codes are only logged. runOnUiThread keeps login and its loading dialog on the UI
            // thread.
            JVerificationInterface.loginAuth(this, true, { code, content, operator ->
                AppUtil.debug("极光认证", "loginAuth--> $code  $operator")
                runOnUiThread {
                    if (code == 6000) {
                        login(content)
                    }
                }
            }, object : AuthPageEventListener {
                override fun onEvent(cp: Int, e: String) {
                    AppUtil.debug("极光认证", "onEvent--> $cp  $e ")
                }
            })
        }

        findViewById<TextView>(R.id.tvGetCode)?.setOnClickListener {
            JumpUtils.startRegisterActivity(this,"1")
        }

        findViewById<TextView>(R.id.tvRegister)?.setOnClickListener {
            JumpUtils.startRegisterActivity(this)
        }

        // The checkbox is ticked when the flag is non-empty. Phone and password are each filled
        // only when the flag is set and that stored value is non-empty.
        val checkRemberValue = MMKVUtils.getPS()
        findViewById<CheckBox>(R.id.remerberPs)?.isChecked=checkRemberValue!=null&&checkRemberValue.isNotEmpty()

        val phoneValue = MMKVUtils.getPSPhoneLogin()
        if (checkRemberValue!=null&&checkRemberValue.isNotEmpty()&&phoneValue!=null&&phoneValue.isNotEmpty()){
            findViewById<EditText>(R.id.edtPhone)?.setText(phoneValue)
        }

        val psValue = MMKVUtils.getPSLogin()
        if (checkRemberValue!=null&&checkRemberValue.isNotEmpty()&&psValue!=null&&psValue.isNotEmpty()){
            findViewById<EditText>(R.id.edtCode)?.setText(psValue)
        }
    }

    /**
     * Reads the trimmed phone and password again and posts them as JSON with the device id. The
     * result is parsed here rather than through the view model.
     */
    private fun psLogin(){
        showLoading()
        val userPhone=findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString()?:""
        val pwd=findViewById<EditText>(R.id.edtCode)?.text?.trim()?.toString()?:""

        val params = mapOf(
            "userPhone" to userPhone,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!),
            "pwd" to pwd,
        )

        val jsonParam = JSONObject(params).toString()

        // tag(this) lets OkGo requests be cancelled by this activity's tag.
        OkGo.post<String>("https://www.app-host.example/app/api/pwdLogin")
            .tag(this)
            .upJson(jsonParam)
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String>?) {
                    dismissLoading()
                    val body = response?.body()
                    val jsonBean = JsonUtils.getSuccessJsonBean(body)
                    // result "0" parses the body into a NoResultBean and passes it to handleLogin;
                    // any other result shows resultNote. An unparsable body only ends the loading
                    // state.
                    if (jsonBean!=null && jsonBean.result!=null){
                        if (jsonBean.result=="0"){
                            val bean = JsonUtils.getNoResultBean(body)
                            if (bean!=null) handleLogin(bean)
                        }else{
                            ToastUtils.show(jsonBean.resultNote)
                        }
                    }
                }

                // Network failure shows a fixed toast and hides the loading dialog.
                override fun onError(response: Response<String>) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }


    /**
     * sdk登录
     */
    private fun login(sdkToken: String) {

        showLoading()

        // The carrier token and device id are sent through the view model. The reply arrives in
        // one of the observers set up in onCreate.
        val params = mapOf(
            "sdkToken" to sdkToken,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!)
        )
        val jsonParam = JSONObject(params).toString()
        viewModel?.getSdkPhone(jsonParam)
    }

    /**
     * 微信登录
     */
    private fun wxlogin() {

        showLoading()

        // WeChat sends the id under "wxid"; qqlogin sends the same field under "qqid".
        val params = mapOf(
            "wxid" to openid,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!)
        )
        val jsonParam = JSONObject(params).toString()
        viewModel?.wxLogin(jsonParam)
    }

    /**
     * qq登录
     */
    private fun qqlogin() {

        showLoading()

        val params = mapOf(
            "qqid" to openid,
            "eqId" to DeviceUtils.getDeviceId(LiXinApp.mContext!!)
        )
        val jsonParam = JSONObject(params).toString()
        viewModel?.qqLogin(jsonParam)
    }

    private fun getQQInfo() {
        // removeAccount(true) drops any cached authorization before showUser asks for the user's
        // profile.
        val qq = ShareSDK.getPlatform(QQ.NAME)
        qq.removeAccount(true)
        qq.SSOSetting(false)
        qq.showUser(null)
        qq.setPlatformActionListener(object : PlatformActionListener {
            // Copies nickname, headimgurl and openid when present, then posts what 1 to the
            // handler. If parsing throws, the error is only logged and no login request is sent.
            override fun onComplete(platform: Platform?, i: Int, hashMap: java.util.HashMap<String, Any>?) {
                try {
                    AppUtil.debug("QQ登录成功", "${hashMap?.toString()} }")
                    if (hashMap != null && hashMap.contains("nickname")) {
                        wxName = hashMap["nickname"].toString()
                    }
                    if (hashMap != null && hashMap.contains("headimgurl")) {
                        wxAvatar = hashMap["headimgurl"].toString()
                    }
                    if (hashMap != null && hashMap.contains("openid")) {
                        openid = hashMap["openid"].toString()
                    }
                    wxLoginHandler.sendEmptyMessage(1)
                } catch (e: Exception) {
                    AppUtil.debug("QQ登录解析异常", "$e")
                }
            }

            // Failure and cancel are only logged; no loading was shown, so there is nothing to
            // dismiss.
            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                AppUtil.debug("QQ登录失败", "$platform $throwable")
            }

            override fun onCancel(platform: Platform?, i: Int) {
                AppUtil.debug("QQ登录取消", "$platform $i")
            }
        })
    }

    private fun getWxInfo() {
        val weChat = ShareSDK.getPlatform(Wechat.NAME)
        weChat.removeAccount(true)
        weChat.SSOSetting(false)
        weChat.showUser(null)
        weChat.setPlatformActionListener(object : PlatformActionListener {
            // Same handling as the QQ callback, but it posts what 0 so the handler calls wxlogin.
            override fun onComplete(
                platform: Platform?,
                i: Int,
                hashMap: java.util.HashMap<String, Any>?
            ) {
                try {
                    AppUtil.debug("微信登录成功","${hashMap?.toString()} }")
                    if (hashMap != null && hashMap.contains("nickname")) {
                            wxName = hashMap["nickname"].toString()
                    }
                    if (hashMap != null && hashMap.contains("headimgurl")) {
                        wxAvatar = hashMap["headimgurl"].toString()
                    }
                    if (hashMap != null && hashMap.contains("openid")) {
                        openid = hashMap["openid"].toString()
                    }
                    wxLoginHandler.sendEmptyMessage(0)
                } catch (e: Exception) {
                    AppUtil.debug("微信登录解析异常","$e")
                }
            }

            override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
                AppUtil.debug("微信登录失败", "$platform $throwable")
            }

            override fun onCancel(platform: Platform?, i: Int) {
                AppUtil.debug("微信登录取消", "$platform $i")
            }
        })
    }

    /**
     * 处理登录
     */
    private fun handleLogin(bean: NoResultBean?){
        if (bean?.apptoken!=null){
            if(bean.isws=="1"){
                //完善过资料
                bean.apptoken?.let { MMKVUtils.saveUserId(it) }
                bean.apptoken?.let { SharePrefUtil.saveString(this,"apptoken", it) }
                if (bean.userSign != null&&bean.userSign!!.isNotEmpty()){
                    MMKVUtils.saveTxUserSign(bean.userSign ?: "")
                }
                if (bean.userId!=null&&bean.userId!!.isNotEmpty()){
                    MMKVUtils.saveRealUserId(bean.userId!!)
                }
                AppUtil.imLogin(this)
            }else{
                // An incomplete profile stores nothing here. The token, userId and userSign (empty
                // when null) are handed to the improve-info screen instead.
                JumpUtils.startImproveInfoActivity(this,bean.apptoken?:"",bean.userId?:"",bean.userSign?:"")
            }
        }
    }


    /**
     * Layout supplied to BaseSimpleActivity.
     */
    override fun getLayoutId() = R.layout.activity_login_ps
}
