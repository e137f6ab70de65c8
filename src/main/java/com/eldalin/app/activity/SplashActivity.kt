/*
 * Decides where the app goes at launch, and may first show a splash image supplied by the server
 * with a three-second skip countdown. onCreate requests the image: a "0" result with a non-empty
 * img shows the splash and starts the countdown, and any other outcome calls jumpAct directly. The
 * countdown runnable runs on the main handler and counts sec down once a second, calling jumpAct
 * at zero; the skip button cancels it and jumps at once. jumpAct opens login or main once privacy
 * is accepted; otherwise it shows the privacy dialog, and agreeing there stores the flag, starts
 * the deferred SDKs and runs jumpAct again. Separately, four levelList requests each cache their
 * raw JSON in shared preferences.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.jiguang.api.utils.JCollectionAuth
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.dialog.PrivacyContentDialog
import com.eldalin.app.utils.Constant
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.google.gson.Gson
import com.dorrivik.baselibrary.http.BaseCallback
import com.dorrivik.baselibrary.http.OkHttpHelper
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import com.mob.MobSDK
import okhttp3.Request
import okhttp3.Response as OkResponse

class SplashActivity : BaseSimpleActivity() {
    /**
     * Seconds left on the splash; the runnable lowers it before updating the label, so the ticks
     * at 1s, 2s and 3s show 2, 1 and then the plain label, and jumpAct runs on the third tick.
     */
    private var sec = 3
    /**
     * Bound to the main looper, so the runnable can update views; onDestroy removes any pending
     * tick.
     */
    private val mHandler: Handler = object : Handler(Looper.getMainLooper()) {}
    private val downRunnable: Runnable = object : Runnable {
        override fun run() {
            sec--
            findViewById<ShapeTextView>(R.id.tvJump)?.setText(if (sec == 0) "跳过" else "跳过 ${sec}s")


            // The runnable reposts itself while time is left and stops after it calls jumpAct at
            // zero.
            if (sec > 0) {
                mHandler.postDelayed(this, 1000)
            } else {
                jumpAct()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Posts an empty JSON object, tagged with this activity; the result decides whether a
        // splash image appears before navigation.
        OkGo.post<String>("https://api.service.example/app/api/indexImg")
            .tag(this)
            .upJson("{}")
            .execute(object : StringCallback() {
                override fun onSuccess(response: Response<String?>?) {
                    val body = response?.body()
                    // If the body yields no bean or no result, jumpAct runs straight away, as it
                    // does for a non-"0" result.
                    JsonUtils.getSuccessJsonBean(body)?.result?.let { result ->
                        if (result == "0") {
                            JsonUtils.getNoResultBean(body)?.let { bean ->
                                if (!bean.img.isNullOrEmpty()) {
                                    showSplash(bean.img!!)
                                    return
                                }
                            }
                            jumpAct()
                        } else {
                            jumpAct()
                        }
                    } ?: jumpAct()

                }

                // A network failure still moves on, so launch never stalls on the image request.
                override fun onError(response: Response<String>?) {
                    super.onError(response)
                    jumpAct()
                }
            })

        findViewById<ShapeTextView>(R.id.tvJump)?.setOnClickListener {
            // Removing the pending tick stops the countdown from calling jumpAct a second time.
            mHandler.removeCallbacks(downRunnable)
            jumpAct()
        }

        // The four requests may finish in any order; each type writes to its own preference key,
        // so the order does not matter.
        getlevelList("1")
        getlevelList("2")
        getlevelList("3")
        getlevelList("4")
    }

    private fun getlevelList(type: String) {
        val map: MutableMap<String, Any> = HashMap()
        map["type"] = type
        OkHttpHelper.getInstance().post_json(this,
            "https://api.service.example/app/api/levelList",
            map,
            object : BaseCallback<String?>() {
                override fun onBeforeRequest(request: Request?) {
                }

                override fun onFailure(request: Request?, e: Exception?) {
                }

                override fun onSuccess(response: OkResponse?, content: String?) {
                    // The whole response string is stored, not only its result; a non-"0" result
                    // or a failure leaves the previously saved value in place, because the failure
                    // callbacks do nothing.
                    val result = Gson().fromJson(content, BaseResponse::class.java).result
                    if (result == "0") {
                        when (type) {
                            "1" ->
                                SharePrefUtil.saveString(this@SplashActivity, "caiFuLevel", content)

                            "2" ->
                                SharePrefUtil.saveString(this@SplashActivity, "guiZuLevel", content)

                            "3" ->
                                SharePrefUtil.saveString(this@SplashActivity, "pkLevel", content)

                            "4" ->
                                SharePrefUtil.saveString(
                                    this@SplashActivity, "zhuBoLevel", content
                                )

                            else -> {}
                        }
                    }
                }

                override fun onError(response: OkResponse?, errorCode: Int, e: Exception?) {
                }

                override fun onResponse(response: OkResponse?) {
                }
            })
    }

    private fun showSplash(image: String) {
        findViewById<ConstraintLayout>(R.id.splashLayout)?.visibility = View.VISIBLE
        GlideLoaderHelper.loadUrl(this, image, findViewById<ImageView>(R.id.ivSplash))
        // The first tick comes one second after the splash appears.
        mHandler.postDelayed(downRunnable, 1000)
    }

    override fun useStatusBarDarkFont(): Boolean {
        return false
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_splash
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    private fun jumpAct() {
        // Once privacy is accepted, an empty uid leads to login and any other uid to main; finish
        // then removes the splash from the back stack.
        if (MMKVUtils.isPrivacyready()) {
            if (Constant.uid.isNullOrEmpty()) {
                JumpUtils.startLoginActivity(this@SplashActivity)
            } else {
                JumpUtils.startMainActivity(this@SplashActivity)
            }
            finish()
        } else {
            // Agreeing sets the flag before jumpAct is called again, so the repeat call takes the
            // navigation branch; disagreeing closes the splash without navigating.
            PrivacyContentDialog(this,
                object : PrivacyContentDialog.OnAgreeListener {
                    override fun onAgree() {
                        MMKVUtils.setPrivacyready(true)
                        lateInitSdk()
                        jumpAct()
                    }

                    override fun onDisagree() {
                        finish()
                    }
                }).show()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mHandler.removeCallbacks(downRunnable)
    }

    /**
     * Called from onAgree before navigation, after the privacy flag has been stored, so these SDKs
     * start only after agreement here.
     */
    fun lateInitSdk() {
        LiXinApp.initOkGo()
        initShareSdk()
        initJPushSDK()
    }

    /** 向 MobSDK 提交隐私授权结果 */
    private fun initShareSdk() {
        MobSDK.submitPolicyGrantResult(true)
    }

    /** 初始化极光认证 */
    private fun initJPushSDK() {
        JVerificationInterface.setDebugMode(false)
        // Collection authorization is granted before init is called.
        JCollectionAuth.setAuth(this, true)
        JVerificationInterface.init(this)
    }
}
