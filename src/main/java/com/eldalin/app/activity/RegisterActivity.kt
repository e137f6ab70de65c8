/*
 * Serves both sign-up and password reset on one screen, depending on whether the fromPage extra is
 * non-empty. The get-code button checks the phone, shows loading and asks OtherViewModel for a
 * code. The reply comes back through errorLiveData, where type getVCodeSuc starts a
 * CountDownHolder that is built on first use, and any other type is shown as a toast. The submit
 * button checks agreement, phone, code and both passwords in order and stops at the first failure.
 * Only then does register() post JSON with OkGo to the register or forgetPwd endpoint.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.ErrorBean
import com.eldalin.app.bean.NoResultBean
import com.eldalin.app.holder.CountDownHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.CheckPhoneUtils
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.utils.PSUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

class RegisterActivity : BaseSimpleActivity() {
    private var countDownHolder: CountDownHolder? = null
    private var viewModel: OtherViewModel? = null
    /**
     * Empty means registration. Any non-empty value switches both the toolbar title and the
     * endpoint in register() to password reset.
     */
    private var fromPage = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fromPage = intent?.getStringExtra("fromPage") ?: ""

        getToolbarTitle()?.text = if (fromPage.length > 0) "找回密码" else "注册"

        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)
        // Both success and failure of getVcode arrive here as an ErrorBean, so loading is
        // dismissed before either branch runs.
        viewModel?.errorLiveData?.observe(
            this
        ) { it: ErrorBean ->
            dismissLoading()
            if (it.type == "getVCodeSuc") {
                // The holder is created and added as a lifecycle observer only once. Later
                // successful code requests reuse it and just restart the countdown, so no second
                // observer is added.
                if (countDownHolder == null) {
                    countDownHolder = CountDownHolder(
                        findViewById<TextView>(R.id.tvGetCode),
                        "#FF446B", "#9F9E9E"
                    )

                    lifecycle.addObserver(countDownHolder!!)
                }

                countDownHolder?.startCountDown()
            } else {
                ToastUtils.show(it.result)
            }
        }

        findViewById<TextView>(R.id.tvYinSi)?.setOnClickListener {
            JumpUtils.startH5Activity(
                this,
                "https://www.app-server.example/app/display/agreement?id=1",
                "《用户协议》"
            )
        }

        findViewById<TextView>(R.id.tvXiyi2)?.setOnClickListener {
            JumpUtils.startH5Activity(
                this,
                "https://www.app-server.example/app/display/agreement?id=2",
                "《隐私政策》"
            )
        }

        findViewById<TextView>(R.id.tvGetCode)?.setOnClickListener {
            // The trimmed phone text may be null here. The code request runs only when checkPhone
            // returns true.
            if (CheckPhoneUtils.checkPhone(this, findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString())) {
                showLoading()
                // The empty-string fallback only satisfies the parameter type, because the phone
                // was already accepted on the line above.
                viewModel?.getVcode(findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString() ?: "")
            }
        }

        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            // Comparing with false means a missing checkbox (null) does not block the form and
            // moves on to the phone check.
            if (findViewById<CheckBox>(R.id.agree)?.isChecked == false) {
                ToastUtils.show("请阅读并同意《用户协议》和《隐私政策》")
            } else if (CheckPhoneUtils.checkPhone(
                    this,
                    findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString()
                )
            ) {
                if (findViewById<EditText>(R.id.edtCode)?.text?.trim().isNullOrEmpty()) {
                    ToastUtils.show("请输入验证码")
                } else if (findViewById<EditText>(R.id.edtPs)?.text?.trim().isNullOrEmpty()) {
                    ToastUtils.show("请输入密码")
                } else if (findViewById<EditText>(R.id.edtPs2)?.text?.trim().isNullOrEmpty()) {
                    ToastUtils.show("请再次输入新密码")
                } else if (findViewById<EditText>(R.id.edtPs)?.text?.trim()
                        ?.toString() != findViewById<EditText>(R.id.edtPs2)?.text?.trim()?.toString()
                ) {
                    // Reached when the trimmed passwords differ, for example "abc123" and
                    // "abc124". This check runs before the length and letter-digit rule.
                    ToastUtils.show("两次输入密码不一致")
                } else if ((findViewById<EditText>(R.id.edtPs)?.text?.trim()?.length ?: 0) < 6 || (findViewById<EditText>(
                        R.id.edtPs
                    )?.text?.trim()?.length ?: 0) > 12 || !PSUtils.isLetterDigit(
                        findViewById<EditText>(R.id.edtPs)?.text?.trim()?.toString() ?: ""
                    )
                ) {
                    // The trimmed password must be 6 to 12 characters long and pass
                    // PSUtils.isLetterDigit. For example, "abc12" fails on length (5), while
                    // "abcdefg" (7) passes the length test and goes on to isLetterDigit.
                    ToastUtils.show("请输入6到12位数字+字母密码")
                } else {
                    register()
                }
            }
        }
    }

    private fun register() {
        showLoading()
        // Values are trimmed again when read. When register() is called from the submit button,
        // the checks above have already ensured a non-empty code and password and an accepted
        // phone.
        val map = mapOf(
            "phone" to (findViewById<EditText>(R.id.edtPhone)?.text?.trim()?.toString() ?: ""),
            "code" to (findViewById<EditText>(R.id.edtCode)?.text?.trim()?.toString() ?: ""),
            "pwd" to (findViewById<EditText>(R.id.edtPs)?.text?.trim()?.toString() ?: "")
        )
        // Without a source page this is a registration, otherwise a password reset
        val url = "https://www.app-server.example/app/api" + if (fromPage.length == 0) "/register" else "/forgetPwd"

        // tag(this) marks the request with this activity so OkGo can look it up by that tag. The
        // body is the three-field map serialized as a JSON object.
        OkGo.post<String>(url)
            .tag(this)
            .upJson(JSONObject(map).toString())
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    dismissLoading()
                    // The body is parsed by JsonUtils. The screen closes only when result is "0",
                    // but resultNote is toasted in both cases, even after finish(). A null bean or
                    // null result shows nothing, though loading is still dismissed.
                    JsonUtils.getSuccessJsonBean(response?.body())?.let { bean ->
                        if (bean != null && bean.result != null) {
                            if (bean.result == "0") {
                                finish()
                            }

                            ToastUtils.show(bean.resultNote)
                        }
                    }
                }

                // On a network or HTTP failure, a generic toast is shown instead of any server
                // message, and loading is dismissed.
                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    private fun handleLogin(it: NoResultBean?) {
        if (it != null) {
            val apptoken = it.apptoken
            if (apptoken != null) {
                if (it.isws == "1") {
                    MMKVUtils.saveUserId(apptoken)
                    SharePrefUtil.saveString(this, "apptoken", apptoken)

                    if ((it.userSign?.length ?: 0) > 0) {
                        MMKVUtils.saveTxUserSign(it.userSign ?: "")
                    }

                    if ((it.userId?.length ?: 0) > 0) {
                        MMKVUtils.saveRealUserId(it.userId!!)
                    }

                    AppUtil.imLogin(this)
                } else {
                    JumpUtils.startImproveInfoActivity(
                        this,
                        apptoken,
                        it.userId ?: "",
                        it.userSign ?: ""
                    )
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_register
    }
}
