/*
 * Shows a centered dialog with a title, a message and one confirm button, used when the user is
 * kicked offline. The dialog is built on the first show() and shown again on later calls with the
 * texts from the constructor. Pressing confirm dismisses it and reports true through callBack,
 * which the caller sets before the click.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.eldalin.app.R
import com.eldalin.app.utils.PixelUtils
import com.eldalin.app.widget.LiXInCenterDialog

/**
 * 被踢下线 弹窗
 */
class KickedOfflineHolder(private val activity: Activity?, private val mTitle:String, private val content: String, private val comfimName: String ="确定") {

    /**
     * The shown code only ever passes true.
     */
    interface OnConfimCallBack {
        //true 确认
        fun onClickConfim(isConfim: Boolean)
    }

    var callBack: OnConfimCallBack? = null
    private var dialog: AlertDialog? = null

    fun show() {
        activity?.run {
            if (isFinishing || isDestroyed) return
            if (dialog == null) {
                val rootView = View.inflate(activity, R.layout.confim_kickedoff_dialog_layout, null)
                val rootLayout: View = rootView.findViewById(R.id.rootView)
                // Leaves 39dp on each side: if 39dp is 117px on a 1080px screen, the width becomes
                // 1080 - 234 = 846px.
                if (rootLayout.layoutParams is ViewGroup.MarginLayoutParams) {
                    val mParams = rootLayout.layoutParams as ViewGroup.MarginLayoutParams
                    mParams.marginStart = PixelUtils.dip2px(this, 39f)
                    mParams.marginEnd = PixelUtils.dip2px(this, 39f)
                    mParams.width = PixelUtils.getScreenWidth(this) - PixelUtils.dip2px(this, 39f) * 2
                    rootLayout.layoutParams = mParams
                }

                // Dismisses before the callback runs, so the callback may show another dialog.
                rootView.findViewById<View>(R.id.tvAgree)?.setOnClickListener {
                    dialog?.dismiss()
                    callBack?.onClickConfim(true)
                }

                rootView.findViewById<TextView>(R.id.tvAgree)?.text = comfimName
                rootView.findViewById<TextView>(R.id.tvTitle).text = mTitle

                rootView.findViewById<TextView>(R.id.tvContent).text = content
                // On the first call the dialog is created and shown at once; the else branch only
                // covers later calls.
                dialog = LiXInCenterDialog(this, rootView, isHideTitle = false).createAndShowDialog()
            } else {
                dialog?.show()
            }
        }

    }

}
