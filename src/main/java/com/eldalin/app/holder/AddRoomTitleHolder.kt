/*
 * Shows a centered dialog where the user types a room title, and hands the trimmed text to
 * callBack on confirm. The first show() inflates the layout, wires the two buttons, keeps the edit
 * box and counter views, and builds the dialog through LiXInCenterDialog. Later calls reuse that
 * dialog. A live counter next to the edit box tracks the trimmed length as the user types.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.R
import com.eldalin.app.widget.LiXInCenterDialog

class AddRoomTitleHolder(private val         activity: Activity?) {

    private var dialog: AlertDialog? = null
    private var edtComment: EditText? = null
    public var callBack: OnConfimCallBack? = null
    private var tvCount: TextView? = null

    fun show() {
        if (activity == null || activity.isFinishing || activity.isDestroyed) return
        // run returns the result of show(), so the elvis branch runs only when no dialog exists
        // yet.
        dialog?.run {
            show()
        } ?: let {
            val view = View.inflate(activity, R.layout.add_title_dialog_layout, null)
            view.findViewById<View?>(R.id.tvAgree)?.setOnClickListener {
                val txt = edtComment?.text?.toString()?.trim()
                // Blank or whitespace-only input shows a toast and leaves the dialog open, so
                // callBack never receives an empty title.
                if (TextUtils.isEmpty(txt)) {
                    ToastUtils.show("请输入房间标题")
                    return@setOnClickListener
                }
                dialog?.dismiss()
                callBack?.run {
                    val content = edtComment?.text?.toString()?.trim() ?: ""
                    onClickConfim(content)
                }
            }
            view.findViewById<View?>(R.id.tvNotAgree)?.setOnClickListener {
                dialog?.dismiss()
            }
            edtComment = view.findViewById<EditText?>(R.id.edtComment)
            tvCount = view.findViewById<TextView?>(R.id.tvCount)

            dialog = LiXInCenterDialog(activity, view,true,true).createAndShowDialog()
        }
        edtComment?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Counts trimmed characters, so "ab " shows 2/6; if the edit box was not found the
                // count falls back to 0.
                tvCount?.text = "${edtComment?.text?.toString()?.trim()?.length ?: "0" }/6"
            }

            override fun afterTextChanged(s: Editable) {
            }
        })
    }

    public interface OnConfimCallBack {
        fun onClickConfim(content: String)
    }
}
