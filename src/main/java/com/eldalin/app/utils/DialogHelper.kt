/*
 * Keeps one loading dialog per helper. getLoadingDialog builds it on first use and hands back the
 * same one afterwards. dismissLoading only hides it. onDestroy cancels it and clears the
 * reference, so the next call builds a new one.
 */
package com.eldalin.app.utils

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import com.eldalin.app.R

class DialogHelper  {

    private var dialog: Dialog? = null

    /**
     * context and isCancel only count on the call that creates the dialog; later calls return the
     * cached dialog unchanged.
     */
    fun getLoadingDialog(context: Context,isCancel:Boolean = true): Dialog? {
        if (dialog == null) {
            //只创建一次，后续调用复用同一个dialog
            dialog = Dialog(context, R.style.dialog_trans)
            dialog!!.setContentView(R.layout.progress)
            dialog!!.setCanceledOnTouchOutside(isCancel)
            dialog!!.window?.let {  window ->
                //背景不变暗
                val layoutParams: WindowManager.LayoutParams = window.attributes
                layoutParams.dimAmount = 0F
                window.attributes = layoutParams
            }
        }

        return dialog
    }

    /**
     * Changes both outside-touch and back-key cancelling. It does nothing until the dialog exists.
     */
    fun isDisMissLoading(isDismiss:Boolean){
        dialog?.let {
            it.setCanceledOnTouchOutside(isDismiss)
            it.setCancelable(isDismiss)
        }
    }

    fun dismissLoading(){
        if (dialog != null) {
            dialog!!.dismiss()
        }
    }

    /**
     * 生命周期相关
     */
    fun onDestroy(){
        dialog?.let {
            it.cancel()
        }
        dialog = null
    }
}
