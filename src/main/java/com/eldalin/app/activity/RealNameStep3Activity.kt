/*
 * Shows the result screen of the real-name flow. It reads a status extra and closes any
 * RealNameStep1Activity or RealNameStep2Activity still in AppUtil.activityList. It then picks the
 * result image and text from the status: "1" shows the under-review result, "3" shows the failed
 * result and makes loginBtn visible, and any other value leaves the layout as inflated.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.MainActivity
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.dialog.QsnHintDialogFra
import com.eldalin.app.holder.AuthorXieyiHolder
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JumpUtils

class RealNameStep3Activity : BaseSimpleActivity() {
    private var status = ""

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        getToolbarTitle()?.text = "实名认证"

        // A missing intent or extra becomes an empty string, which matches neither branch below,
        // so the image and text keep their layout defaults.
        status = intent?.getStringExtra("status") ?: ""

        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            if (MainActivity.IS_YOUNG == "1") {
                QsnHintDialogFra(this).show()
            } else {
                JumpUtils.startLivePreActivity(this)
            }
        }

        // Close the earlier steps of the real-name flow
        AppUtil.activityList?.forEachIndexed { index, any ->
            if (any is RealNameStep1Activity || any is RealNameStep2Activity) {
                any.finish()
            }
        }

        if (status == "1") {
            findViewById<AppCompatImageView>(R.id.ivPic1)?.setImageResource(R.mipmap.ic_renzheng_result1)
            findViewById<TextView>(R.id.tvResult)?.text = "您已提交入驻申请\n" + "现由平台审核中,请稍等~"
        } else if (status == "3") {
            findViewById<AppCompatImageView>(R.id.ivPic1)?.setImageResource(R.mipmap.ic_renzheng_result2)
            findViewById<TextView>(R.id.tvResult)?.text = "您当前未认证通过\n" + "请重新认证"
            // Only the failed case reveals the button here, so for status "1" its visibility stays
            // as the layout sets it.
            findViewById<ShapeTextView>(R.id.loginBtn)?.visibility = View.VISIBLE
        }

        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            AuthorXieyiHolder(this).show()
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_real_name_step3
    }
}
