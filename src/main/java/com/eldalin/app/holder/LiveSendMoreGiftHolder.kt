/*
 * Shows a dropdown popup of five send-count options anchored to the given view and reports the
 * tapped option's text to itemListener. The PopupWindow and its five TextViews are built once, on
 * the first show(), and reused afterwards. Click and dismiss listeners are set again on every
 * call. Each tap passes the option's text to the listener and then dismisses the popup, and the
 * window alpha is set to 1.0 both on show and on dismiss.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.eldalin.app.R
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.PixelUtils

/*
   更多数量气泡框工具
 */
class LiveSendMoreGiftHolder(
    private val context: Context?,
    private val view: View?,
    private val marginEnd: Float = 0f,
    private val gravity: Int = Gravity.START
) {

    /**
     * Created lazily by show() and kept for later calls; stays null until show() runs with a
     * non-null context.
     */
    private var pop: PopupWindow? = null

    /**
     * Set by the caller before the user taps; if it is null, a tap only dismisses the popup.
     */
    var itemListener: OnItemClickListener? = null

    private var tvSendCount1: TextView? = null
    private var tvSendCount2: TextView? = null
    private var tvSendCount3: TextView? = null
    private var tvSendCount4: TextView? = null
    private var tvSendCount5: TextView? = null

    //展示
    fun show() {
        AppUtil.debug("弹出", " LiveSendMoreGiftHolder--->")
        context?.let {
            if (pop == null) {
                val popupView: View? =
                    View.inflate(context, R.layout.live_more_gift_send_pop_layout, null)
                // Focusable is true, so the popup takes focus while it is shown.
                pop = PopupWindow(popupView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true).apply {
                    isTouchable = true
                }
                pop?.isOutsideTouchable = true
                pop?.animationStyle = R.style.pop_animation
                // Together with isOutsideTouchable, this background lets a touch outside the popup
                // dismiss it.
                pop?.setBackgroundDrawable(BitmapDrawable())

                //赠送的数量
                tvSendCount1 = popupView?.findViewById(R.id.tvSendCount1)
                tvSendCount2 = popupView?.findViewById(R.id.tvSendCount2)
                tvSendCount3 = popupView?.findViewById(R.id.tvSendCount3)
                tvSendCount4 = popupView?.findViewById(R.id.tvSendCount4)
                tvSendCount5 = popupView?.findViewById(R.id.tvSendCount5)

            }
            tvSendCount1?.setOnClickListener {
                // Sends the displayed count text, or "0" when the view has no text.
                itemListener?.onItemClick(tvSendCount1?.text?.toString()?:"0")
                pop?.dismiss()
            }
            tvSendCount2?.setOnClickListener {
                itemListener?.onItemClick(tvSendCount2?.text?.toString()?:"0")
                pop?.dismiss()
            }
            tvSendCount3?.setOnClickListener {
                itemListener?.onItemClick(tvSendCount3?.text?.toString()?:"0")
                pop?.dismiss()
            }
            tvSendCount4?.setOnClickListener {
                itemListener?.onItemClick(tvSendCount4?.text?.toString()?:"0")
                pop?.dismiss()
            }
            tvSendCount5?.setOnClickListener {
                itemListener?.onItemClick(tvSendCount5?.text?.toString()?:"0")
                pop?.dismiss()
            }

            // Nothing is shown when the anchor view is null; the negative y offset lifts the popup
            // 180 dp, converted to pixels for the anchor's display, above the anchor's bottom
            // edge.
            pop?.let {
                view?.let { v ->
                    it.showAsDropDown(v,0,-PixelUtils.dip2px(v.context,180f), gravity)
                }

            }
            backgroundAlpha(context, 1.0f)
            pop?.setOnDismissListener {
                backgroundAlpha(context, 1.0f)
            }

        }

    }

    //设置窗口背景透明度
    private fun backgroundAlpha(context: Context?, bgAlpha: Float) {
        if (context is Activity) {
            val lp = context.window.attributes
            lp.alpha = bgAlpha //0.0-1.0
            context.window.attributes = lp
        }
    }


    /**
     * 数量点击事件接口
     */
    interface OnItemClickListener {
        fun onItemClick(content: String)
    }


    /**
     * 外部传入的关闭回调
     */
    interface DisMissListener {
        fun ondisMiss()
    }

}
