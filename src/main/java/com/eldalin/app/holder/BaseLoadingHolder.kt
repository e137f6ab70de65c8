/*
 * Gives subclasses a single loading dialog, created lazily and shown full screen.
 */
package com.eldalin.app.holder

import android.content.Context
import android.view.WindowManager
import com.dorrivik.baselibrary.view.LoadingDialog

open class BaseLoadingHolder(private val context: Context?) {
    private var dialogHelper: LoadingDialog? = null

    protected fun showLoading() {
        if (dialogHelper == null) {
            dialogHelper = LoadingDialog(context)
        }
        dialogHelper?.show()
        // Each show resets cancelation to true, so isDisMissLoading only sticks if it is called
        // after showLoading.
        dialogHelper?.setCanceledOnTouchOutside(true)
        dialogHelper?.setCancelable(true)
        dialogHelper?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
    }

    protected fun isDisMissLoading(isDismiss: Boolean) {
        dialogHelper?.setCanceledOnTouchOutside(isDismiss)
        dialogHelper?.setCancelable(isDismiss)
    }

    /**
     * Does nothing if showLoading was never called.
     */
    fun dismissLoading() {
        dialogHelper?.dismiss()
    }

}
