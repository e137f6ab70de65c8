package com.eldalin.app.widget

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import com.eldalin.app.utils.PixelUtils

/**
 * Centred dialog around a ready-made content view, drawn on a transparent window.
 * intervalX: leaves 39dp free on each side (otherwise the window is full width and the content
 * sets its own margins); isCancelable: back and a touch outside close it; isHideTitle: the status
 * bar stays hidden while it shows.
 */
class LiXInCenterDialog(
    private val activity: Activity,
    private val view: View,
    private val intervalX: Boolean = false,
    private val isCancelable: Boolean = false,
    private val isHideTitle: Boolean = true
) {

    fun createAndShowDialog(): AlertDialog {
        val dialog = AlertDialog.Builder(activity)
            .setView(view)
            .setCancelable(isCancelable)
            .create()
        dialog.setCanceledOnTouchOutside(isCancelable)
        dialog.show()
        dialog.window?.run {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            if (isHideTitle) {
                setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
                )
            }
            val width = if (intervalX) {
                PixelUtils.getScreenWidth(activity) - PixelUtils.dip2px(activity, 39f) * 2
            } else {
                WindowManager.LayoutParams.MATCH_PARENT
            }
            setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
        }
        return dialog
    }
}
