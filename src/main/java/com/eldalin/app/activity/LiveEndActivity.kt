/*
 * Shows a summary screen at the end of a live session, filled from the CommonResult passed in the
 * intent's "data" extra, and the button finishes the activity. Each field falls back to a default
 * when data or the field is missing.
 */
package com.eldalin.app.activity

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.bean.CommonResultBean.CommonResult
import com.eldalin.app.utils.GlideLoaderHelper
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.utils.TimeUtils

class LiveEndActivity : BaseSimpleActivity() {
    private var data: CommonResult? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        data = intent?.getParcelableExtra("data")
        val url = data?.img ?: ""
        val iv = findViewById<ImageView>(R.id.ivLiveIcon)
        // The 5dp corner radius is converted to pixels for the screen density before the image
        // loads.
        GlideLoaderHelper.loadCenterCopRoundedCornersUrl(this, url, iv, PixelUtils.dip2px(this, 5f))

        findViewById<TextView>(R.id.tvUserName)?.text = data?.zbName?:""
        findViewById<TextView>(R.id.tvDiamond)?.text = data?.personCount?:"0"
        findViewById<TextView>(R.id.tvCount)?.text = "${data?.income?:"0"}钻石"
        // times is multiplied by 1000 before TimeUtils.getLiveTime, e.g. "90" becomes 90000; a
        // missing value becomes 0, and non-numeric text makes toLong throw.
        findViewById<TextView>(R.id.tvTime)?.text = "${TimeUtils.getLiveTime((data?.times?:"0").toLong() * 1000)}"
        findViewById<ShapeTextView>(R.id.loginBtn)?.setOnClickListener {
            finish()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_live_end
    }

    override fun transparentStatus(): Boolean {
        return true
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }
}
