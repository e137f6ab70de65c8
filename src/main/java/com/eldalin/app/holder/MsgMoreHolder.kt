/*
 * Shows a small dropdown menu below an anchor view with three entries. Tapping an entry dismisses
 * the menu and reports the entry's index (0, 1 or 2) through OnItemClickPosListener. The popup is
 * inflated on the first show and reused after that. Each show dims the host Activity's window to
 * bgAlpha, and dismissing restores full opacity and then calls disMissListener. The listeners are
 * read only when a tap or dismiss happens, so they can be set or replaced at any time before then.
 */
package com.eldalin.app.holder

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow

import com.eldalin.app.R

/**
 *  消息更多弹窗
 */
class MsgMoreHolder(
    private val context: Context?,
    private val view: View?,
    private val marginEnd: Float = 0f,
    private val gravity: Int = Gravity.END,
    private val bgAlpha: Float = 0.4f
) {

    /**
     * Created lazily on the first show and kept for every later show.
     */
    private var pop: PopupWindow? = null

    var itemListener: OnItemClickListener? = null
    private var itemClickPosListener: OnItemClickPosListener? = null
    /**
     * Stored and read only when an entry is tapped, so a null listener just means the tap only
     * dismisses the menu.
     */
    fun setItemClickPosListener(itemClickPosListener: OnItemClickPosListener?) { this.itemClickPosListener = itemClickPosListener }
    var disMissListener: DisMissListener? = null

    @SuppressLint("InflateParams")
    fun show() {
        context ?: return
        if (pop == null) {
            val contentView = View.inflate(
                context,
                R.layout.select_msg_more_pop_layout,
                null
            )
            // Sized to its content, and passing true makes it focusable.
            pop = PopupWindow(
                contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
            )
                .apply {
                    isTouchable = true
                }
            pop?.isOutsideTouchable = true //设置点击外部可消失
            pop?.animationStyle = R.style.pop_animation//添加动画
            pop?.setBackgroundDrawable(BitmapDrawable())
            val accuserTv = contentView.findViewById<View>(R.id.accuserTv)
            val accuseTv = contentView.findViewById<View>(R.id.accuseTv)
            val deleteTv = contentView.findViewById<View>(R.id.deleteTv)
            // Indexes follow the layout order: accuserTv is 0, accuseTv is 1 and deleteTv is 2.
            // The menu is dismissed before the callback, so the dismiss listener runs first.
            accuserTv.setOnClickListener {
                pop?.dismiss()
                itemClickPosListener?.onItemClickPos(0)
            }
            accuseTv.setOnClickListener {
                pop?.dismiss()
                itemClickPosListener?.onItemClickPos(1)
            }
            deleteTv.setOnClickListener {
                pop?.dismiss()
                itemClickPosListener?.onItemClickPos(2)
            }


        }

        // Drops below the anchor with zero offsets, and the gravity aligns it (by default, the
        // popup's end edge matches the anchor's end edge). A null view means it is not shown, but
        // the window is still dimmed.
        pop?.let {
            view?.let { pp ->
                it.showAsDropDown(
                    pp, 0, 0,
                    gravity
                )
            }
        }
        // With the default 0.4, the host window drops to 40% opacity until the dismiss listener
        // sets it back to 1.
        backgroundAlpha(context, bgAlpha)
        pop?.setOnDismissListener {
            backgroundAlpha(context, 1f)
            disMissListener?.ondisMiss()
        }
    }

    /**
     * Changes window alpha only for an Activity context, and any other context leaves the window
     * unchanged.
     */
    private fun backgroundAlpha(
        context: Context?,
        bgAlpha: Float
    ) {
        if (context is Activity) {
            val lp: WindowManager.LayoutParams? = context.window?.attributes
            lp?.alpha = bgAlpha
            context.window.attributes = lp
        }
    }

    interface OnItemClickListener {
        fun onItemClick(content: String)
    }

    interface OnItemClickPosListener {
        fun onItemClickPos(pos: Int)
    }

    interface DisMissListener {
        fun ondisMiss()
    }
}
