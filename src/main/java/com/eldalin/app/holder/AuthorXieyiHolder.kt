/*
 * Shows a bottom sheet with an agreement page, a consent checkbox and a button that continues to
 * the first real-name step. The views are inflated and looked up once, on the first show(). Each
 * show() then rebinds the listeners, shows the dialog, applies the WebView settings and reloads
 * the page. The button stays inert until the box is checked, and its fill color follows the
 * checkbox state.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.CheckBox
import com.base.commonlibrary.shapeview.shape.ShapeTextView
import com.eldalin.app.R
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinBottomDialog

class AuthorXieyiHolder(private val activity: Activity?) {

    private var dialog: Dialog? = null

    private var webView: WebView? = null
    private var clearBtn: View? = null
    private var loginBtn: ShapeTextView? = null
    private var agree: CheckBox? = null

    fun show() {

        AppUtil.debug("弹出", " AuthorXieyiHolder--->")
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        if (dialog == null) {
            val view = View.inflate(activity, R.layout.live_author_xieyi_layout, null)
            dialog = LiXinBottomDialog(activity, view)
            clearBtn = view.findViewById<View?>(R.id.clearBtn)
            loginBtn = view.findViewById<ShapeTextView?>(R.id.sendBtn2)
            agree = view.findViewById<CheckBox?>(R.id.agree)

            webView = view.findViewById<WebView?>(R.id.webView)
        }
        // Listeners are set again on every show(); each set call replaces the previous listener on
        // the same view.
        agree?.setOnCheckedChangeListener { _, isChecked ->
            loginBtn?.shapeBuilder?.setShapeSolidColor(Color.parseColor(if (isChecked) "#FF446B" else "#D2D2D2"))
                ?.into(loginBtn)
        }
        clearBtn?.setOnClickListener {
            dialog?.dismiss()
        }
        loginBtn?.setOnClickListener {
            // If the checkbox view was not found, the button proceeds without consent; otherwise
            // an unchecked box blocks the jump.
            if (agree != null && !agree!!.isChecked) {
                return@setOnClickListener
            }
            JumpUtils.startRealNameStep1Activity(activity)
            dialog?.dismiss()

        }
        dialog?.show()
        // The settings are applied before loading, so the page renders with JavaScript and DOM
        // storage on and is scaled to fit the view width.
        val webViewSettings: WebSettings? = webView?.settings
        webViewSettings?.setJavaScriptEnabled(true) //是否可以执行js，默认是false
        webViewSettings?.setAllowContentAccess(true)
        webViewSettings?.setDatabaseEnabled(true)
        webViewSettings?.domStorageEnabled = true

        webViewSettings?.setUseWideViewPort(true) //是否支持viewport属性，默认值 false
        webViewSettings?.setLoadWithOverviewMode(true) //是否使用预览模式加载界面


        webView?.loadUrl("https://app.example/display/agreement?id=13")
    }


}
