/*
 * Shows the user's current zuanshidai balance and submits an exchange of it to the server, closing
 * the screen once the server accepts. onCreate wires two buttons and then posts to "/userInfo".
 * Its reply fills curZuanshidai and switches between the input field and the tvcannot notice. Both
 * buttons read curZuanshidai, so any tap before that reply arrives, or after a zero or failed
 * reply, only shows a toast.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.NoResultBean
import com.eldalin.app.utils.OKGoHelper
import org.json.JSONObject

class DuiHuanActivity: BaseSimpleActivity() {

    /**
     * Balance from the last successful "/userInfo" reply; it stays 0 until then, and every value
     * at or below 0 blocks both buttons.
     */
    private var curZuanshidai:Long = 0

    override fun getLayoutId(): Int {
        return R.layout.activity_duihuan
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle?.text = "钻石袋兑换"
        // Fills the input with the whole balance, so a balance of 12 puts "12" in the field.
        findViewById<TextView>(R.id.tvallduihuan)?.setOnClickListener {
            if(curZuanshidai > 0){
                findViewById<EditText>(R.id.edtZuanshi)?.setText(curZuanshidai.toString())
            }else{
                ToastUtils.show("没有可兑换钻石袋")
            }
        }
        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            if(curZuanshidai > 0){

                // The text is trimmed, so "  5 " becomes "5" and input of only spaces counts as
                // empty.
                val changeNum = findViewById<EditText>(R.id.edtZuanshi)?.text?.toString()?.trim()
                if(changeNum.isNullOrEmpty()){
                    ToastUtils.show("请输入兑换数量")
                }else{
                    // Posts {"money": trimmed text} and closes the activity on success.
                    OKGoHelper().post(this,"/changeZuanshi", JSONObject(mapOf("money" to (findViewById<EditText>(R.id.edtZuanshi)?.text?.toString()?.trim()?:""))).toString(),NoResultBean(),false,false,false,object :OKGoHelper.RequestCallBack{
                        override fun onSuccess(bean: BaseResponse?) {

                            finish()
                        }

                        override fun onFail(bean: BaseResponse?) {

                        }

                    })

                }
            }else{
                ToastUtils.show("没有可兑换钻石袋")
            }
        }


        // Sent with an empty uid; the reply handler below, not this call, changes the screen.
        OKGoHelper().post(this,"/userInfo", JSONObject(mapOf("uid" to (""))).toString(),CommonResultBean(),false,false,false,object :OKGoHelper.RequestCallBack{
            override fun onSuccess(bean: BaseResponse?) {
                if (bean is CommonResultBean){
                    // A missing data object or field counts as 0.
                    curZuanshidai = bean?.data?.zuanshidai?:0

                    // A balance of 3 shows the input and hides tvcannot; 0 does the reverse.
                    if((bean?.data?.zuanshidai?:0) > 0){
                        findViewById<TextView>(R.id.tvcannot)?.visibility = View.GONE
                        findViewById<EditText>(R.id.edtZuanshi)?.visibility = View.VISIBLE
                    }else{
                        findViewById<TextView>(R.id.tvcannot)?.visibility = View.VISIBLE
                        findViewById<EditText>(R.id.edtZuanshi)?.visibility = View.GONE
                    }

                    findViewById<TextView>(R.id.tvcount)?.text = "可兑换钻石袋数量："+curZuanshidai
                }
            }

            override fun onFail(bean: BaseResponse?) {

            }

        })
    }
}
