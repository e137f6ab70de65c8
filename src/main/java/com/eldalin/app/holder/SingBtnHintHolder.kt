/*
 * Shows a single-button hint dialog in the given activity, with a title, content text and button
 * label. It is built on the first show and simply reshown on later calls. Clicking the button
 * closes the dialog and reports true to callBack. Nothing is shown while the activity is null,
 * finishing or destroyed.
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

class SingBtnHintHolder(private val activity: Activity?, private val mTitle: String, private val content: String, private val comfimName: String = "确定") {

    var callBack:OnConfimCallBack? = null
    private var dialog: AlertDialog? = null

    interface OnConfimCallBack {
        fun onClickConfim(isConfim: Boolean)
    }

    fun show() {
        if (activity != null && !activity.isFinishing && !activity.isDestroyed) {
            // The view and texts are set only on the first call; callBack is read at click time,
            // so setting it later still takes effect.
            if (null == dialog) {
                val view: View = View.inflate(activity, R.layout.confim_wrap_single_dialog_layout, null)
                val rootView = view.findViewById<View>(R.id.rootView)
                if (rootView.layoutParams is ViewGroup.MarginLayoutParams) {
                    val params = rootView.layoutParams as ViewGroup.MarginLayoutParams
                    params.marginStart = PixelUtils.dip2px(activity, 39f)
                    params.marginEnd = PixelUtils.dip2px(activity, 39f)
                    // Width is screen width minus 39 dp on each side: with a 1080 px screen and
                    // 117 px per 39 dp, 1080 - 234 = 846 px.
                    params.width = PixelUtils.getScreenWidth(activity) - PixelUtils.dip2px(activity, 39f) * 2
                    rootView.layoutParams = params
                }
                view.findViewById<View>(R.id.tvAgree)?.setOnClickListener {
                    // The dialog closes before the callback runs.
                    dialog?.dismiss()
                    callBack?.onClickConfim(true)
                }
                val tvAgree = view.findViewById<TextView>(R.id.tvAgree)
                tvAgree?.text = comfimName
                view.findViewById<TextView>(R.id.tvTitle).text = mTitle
                view.findViewById<TextView>(R.id.tvContent).text = content
                dialog = LiXInCenterDialog(activity, view,false,true).createAndShowDialog()
            } else {
                dialog?.show()
            }
        }
    }
}
