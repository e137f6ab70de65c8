/*
 * A bottom-bar tab view. init inflates its layout into itself, reads the styled attributes into
 * fields and shows the normal look. Callers then switch the look with press() and normal(), which
 * swap both the icon and the title colour, and set the badge with number().
 */
package com.eldalin.app.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.eldalin.app.R

/**
 * One tab of the bottom bar: icon, title and an unread badge. XML sets itemTitle, the normal and
 * pressed icon and colour, showIcon and showText (both default true). It starts in the normal state.
 */
class LiXinBottomItemNavigation : LinearLayoutCompat {

    private var ivIcon: ImageView? = null
    private var tvTitle: TextView? = null
    private var tvNum: TextView? = null

    /**
     * Defaults used when XML sets no normalColor or pressColor; the icons stay 0 when unset.
     */
    private var normalColor = Color.GRAY
    private var pressColor = Color.BLACK
    private var normalIcon = 0
    private var pressIcon = 0

    constructor(context: Context) : super(context) {
        init(null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        // The layout is attached to this view, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.bottom_item_navigation_layout, this, true)
        ivIcon = findViewById(R.id.ivIcon)
        tvTitle = findViewById(R.id.tvTitle)
        tvNum = findViewById(R.id.tvNum)

        // With null attrs from the one-argument constructor, every read returns its default: the
        // title is null and both icon and text show.
        val array = context.obtainStyledAttributes(attrs, R.styleable.LiXinBottomItemNavigation)
        tvTitle?.text = array.getString(R.styleable.LiXinBottomItemNavigation_itemTitle)
        normalColor = array.getColor(R.styleable.LiXinBottomItemNavigation_normalColor, normalColor)
        pressColor = array.getColor(R.styleable.LiXinBottomItemNavigation_pressColor, pressColor)
        normalIcon = array.getResourceId(R.styleable.LiXinBottomItemNavigation_normalIcon, 0)
        pressIcon = array.getResourceId(R.styleable.LiXinBottomItemNavigation_pressIcon, 0)
        val showIcon = array.getBoolean(R.styleable.LiXinBottomItemNavigation_showIcon, true)
        val showText = array.getBoolean(R.styleable.LiXinBottomItemNavigation_showText, true)
        // Values are copied into fields before recycle, which must come after the last read.
        array.recycle()

        ivIcon?.visibility = if (showIcon) View.VISIBLE else View.GONE
        tvTitle?.visibility = if (showText) View.VISIBLE else View.GONE
        normal()
    }

    fun press() {
        ivIcon?.setImageResource(pressIcon)
        tvTitle?.setTextColor(pressColor)
    }

    fun normal() {
        ivIcon?.setImageResource(normalIcon)
        tvTitle?.setTextColor(normalColor)
    }

    /**
     * Shows num on the badge; an empty string or "0" hides the badge.
     */
    fun number(num: String) {
        // Only the exact strings "" and "0" hide the badge; "00" or " " still shows it.
        tvNum?.text = num
        tvNum?.visibility = if (num.isEmpty() || num == "0") View.GONE else View.VISIBLE
    }
}
