/*
 * Runs the first step of real-name verification: the user enters a phone number, asks
 * OtherViewModel to send a code, then submits the phone and the code to a check endpoint. A result
 * of "0" opens step 2. The view model reports through errorLiveData both a successful send (type
 * "getVCodeSuc") and every failure. A successful send starts a countdown on the get-code button
 * through a CountDownHolder that is created once.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.holder.CountDownHolder
import com.eldalin.app.utils.CheckPhoneUtils
import com.eldalin.app.utils.JsonUtils
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.viewmodel.OtherViewModel
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response
import org.json.JSONObject

/**
 * 实名认证第一步
 */
class RealNameStep1Activity : BaseSimpleActivity() {

    private var viewModel: OtherViewModel? = null

    /**
     * Stays null until the first successful send and is reused after that, so only one lifecycle
     * observer is ever added.
     */
    private var countDownHolder: CountDownHolder? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        toolbarTitle?.text = "实名认证"

        viewModel = ViewModelProvider(this).get(OtherViewModel::class.java)
        viewModel?.errorLiveData?.run {
            observe(this@RealNameStep1Activity, {
                // Every event ends the loading dialog shown before getVcode, whether the send
                // worked or failed.
                dismissLoading()
                if(it.type == "getVCodeSuc"){
                    if(countDownHolder == null){
                        countDownHolder = CountDownHolder(findViewById(R.id.tvGetCode), "#333333", "#D2D2D2")
                        lifecycle.addObserver(countDownHolder!!)
                    }
                    countDownHolder?.startCountDown()
                }else{
                    ToastUtils.show(it.result)
                }
            })
        }

        findViewById<TextView?>(R.id.tvGetCode)?.setOnClickListener {
            val phone = findViewById<EditText?>(R.id.edtPhone)?.text?.trim()?.toString()
            if(CheckPhoneUtils.checkPhone(this@RealNameStep1Activity, phone)){
                showLoading()
                // Reads and trims the field again, giving the same text as the phone value that
                // was just validated.
                viewModel?.getVcode(findViewById<EditText?>(R.id.edtPhone)?.text?.trim()?.toString() ?: "")
            }
        }

        findViewById<ShapeTextView?>(R.id.loginBtn)?.setOnClickListener {
            val phone = findViewById<EditText?>(R.id.edtPhone)?.text?.trim()?.toString()
            // The phone is validated first and then the code must be non-empty; check() reads both
            // fields again itself.
            if(CheckPhoneUtils.checkPhone(this@RealNameStep1Activity, phone)){
                val vCode = findViewById<EditText?>(R.id.edtCode)?.text?.trim()
                if(vCode.isNullOrEmpty()){
                    ToastUtils.show("请输入验证码")
                    return@setOnClickListener
                }
                check()
            }
        }
    }

    /**
     * Sends {"phone":…, "code":…} as JSON; result "0" starts step 2, and this code does not call
     * finish, so this screen stays in the back stack. Any other result shows resultNote, and an
     * unparsable body only dismisses the loading dialog.
     */
    private fun check(){
        showLoading()

        val phone = findViewById<EditText?>(R.id.edtPhone)?.text?.trim()?.toString() ?: ""
        val code = findViewById<EditText?>(R.id.edtCode)?.text?.trim()?.toString() ?: ""
        val params: Map<String, String> = mapOf("phone" to phone, "code" to code)

        var body = JSONObject(params).toString()
        OkGo.post<String?>("https://api.live-server.example/lixin/api/checkPhone")
            .tag(this)
            .upJson(body)
            .execute(object : StringCallback(){
                override fun onSuccess(response: Response<String?>?) {
                    dismissLoading()
                    val resultStr = response?.body()
                    val successBean: BaseResponse? = JsonUtils.getSuccessJsonBean(resultStr)
                    if(successBean?.result != null){
                        when(successBean.result){
                            "0" -> {
                                JumpUtils.startRealNameStep2Activity(this@RealNameStep1Activity)
                            }
                            else -> {
                                ToastUtils.show(successBean.resultNote)
                            }
                        }
                    }
                }

                override fun onError(response: Response<String?>?) {
                    super.onError(response)
                    ToastUtils.show("网络请求异常")
                    dismissLoading()
                }
            })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_step1
    }
}
