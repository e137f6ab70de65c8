/*
 * Shows a centered confirm dialog with a title, a message and two buttons whose labels come from
 * the constructor. The dialog is built on the first show() and reused afterwards, so the
 * constructor texts are applied only once. Either button dismisses the dialog and then tells
 * callBack whether confirm was chosen.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.eldalin.app.R
import com.eldalin.app.widget.LiXInCenterDialog

class CommanConfimHolder(
    private val activity: Activity?,
    private val mTitle: String,
    private val content: String,
    private val comfimName: String = "关闭",
    val canNmae: String = "取消",
) {

    private var dialog: AlertDialog? = null
    /**
     * Renames the generated setter so it does not clash on the JVM with the explicit setCallBack
     * below.
     */
    @set:JvmName("assignCallBack")
    public var callBack: OnConfimCallBack? = null
    fun setCallBack(callBack: OnConfimCallBack?) { this.callBack = callBack }
    private var tvTitle: TextView? = null

    fun show() {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        // show() returns Unit, so let runs only when no dialog exists yet.
        dialog?.run {
            show()
        } ?: let {
            val view = View.inflate(activity, R.layout.confim_dialog_layout, null)
            view.findViewById<View?>(R.id.tvAgree)?.setOnClickListener {
                dialog?.dismiss()
                callBack?.onClickConfim(true)
            }
            view.findViewById<View?>(R.id.tvNotAgree)?.setOnClickListener {
                dialog?.dismiss()
                callBack?.onClickConfim(false)
            }
            view.findViewById<TextView>(R.id.tvAgree)?.run {
                text = comfimName
            }
            view.findViewById<TextView>(R.id.tvNotAgree)?.run {
                text = canNmae
            }
            tvTitle = view.findViewById<TextView?>(R.id.tvTitle)
            view.findViewById<TextView>(R.id.tvContent).run {
                text = content
            }
            tvTitle?.text = mTitle
            // An empty title hides the title view entirely instead of leaving a blank line.
            tvTitle?.visibility = if (mTitle.isNotEmpty()) View.VISIBLE else View.GONE
            // third constructor argument keeps its default value
            dialog = LiXInCenterDialog(activity, view, isCancelable = true).createAndShowDialog()
        }
    }

    public interface OnConfimCallBack {
        fun onClickConfim(isConfim: Boolean)
    }
}
