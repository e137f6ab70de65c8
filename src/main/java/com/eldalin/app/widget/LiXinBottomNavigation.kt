/*
 * Builds a bottom navigation bar by inflating bottom_navigation_layout into itself, sizing its
 * items to a fifth of the screen width each and keeping a tab-like selection among four
 * LiXinBottomItemNavigation children. A tap on an unselected item stores its position constant in
 * mClickPosition and calls clickIndex. clickIndex switches every clickable item to normal(), calls
 * press() on the one matching mClickPosition and then reports the position to itemClickListener.
 * mClickPosition starts at FIRST_INDEX, so the first item is pressed during construction without a
 * listener callback. setNum forwards a string to the fouthIndex item.
 */
package com.eldalin.app.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import com.eldalin.app.R
import com.eldalin.app.utils.PixelUtils

class LiXinBottomNavigation : LinearLayoutCompat {

    /**
     * All three constructors run the same steps in the same order: inflate, press the first item,
     * attach click listeners, then set widths. A change to one must be copied to the other two.
     */
    constructor(context: Context) : super(context) {
        val with = PixelUtils.getScreenWidth(context)

        addView(inflate(context, R.layout.bottom_navigation_layout, null))

        // This matches the initial mClickPosition of 0. clickIndex is not used here, so no
        // listener call happens, and none could, since itemClickListener is still null.
        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.press()

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.setOnClickListener {
            // Tapping the already selected item is ignored, so the listener is only called when
            // the selection changes.
            if (mClickPosition != FIRST_INDEX) {
                mClickPosition = FIRST_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.setOnClickListener {
            if (mClickPosition != SEC_INDEX) {
                mClickPosition = SEC_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.setOnClickListener {
            if (mClickPosition != FOUTH_INDEX) {
                mClickPosition = FOUTH_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.setOnClickListener {
            if (mClickPosition != FIVE_INDEX) {
                mClickPosition = FIVE_INDEX
                clickIndex()
            }
        }

        // Integer division by 5 means a 1080 px wide screen gives each of the five items 216 px,
        // and a 1082 px screen also gives 216, leaving 2 px unassigned. The width comes from the
        // screen, not from this view's own measured width.
        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.sexIndex)?.layoutParams = LayoutParams(with/5, LayoutParams.WRAP_CONTENT)
    }
    /**
     * Same setup as the one-argument constructor.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val with = PixelUtils.getScreenWidth(context)

        addView(inflate(context, R.layout.bottom_navigation_layout, null))

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.press()

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.setOnClickListener {
            if (mClickPosition != FIRST_INDEX) {
                mClickPosition = FIRST_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.setOnClickListener {
            if (mClickPosition != SEC_INDEX) {
                mClickPosition = SEC_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.setOnClickListener {
            if (mClickPosition != FOUTH_INDEX) {
                mClickPosition = FOUTH_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.setOnClickListener {
            if (mClickPosition != FIVE_INDEX) {
                mClickPosition = FIVE_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.sexIndex)?.layoutParams = LayoutParams(with/5, LayoutParams.WRAP_CONTENT)
    }


    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {

        val with = PixelUtils.getScreenWidth(context)

        addView(inflate(context, R.layout.bottom_navigation_layout, null))

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.press()

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.setOnClickListener {
            if (mClickPosition != FIRST_INDEX) {
                mClickPosition = FIRST_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.setOnClickListener {
            if (mClickPosition != SEC_INDEX) {
                mClickPosition = SEC_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.setOnClickListener {
            if (mClickPosition != FOUTH_INDEX) {
                mClickPosition = FOUTH_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.setOnClickListener {
            if (mClickPosition != FIVE_INDEX) {
                mClickPosition = FIVE_INDEX
                clickIndex()
            }
        }

        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.layoutParams = LayoutParams(with / 5, LayoutParams.WRAP_CONTENT)
        findViewById<LiXinBottomItemNavigation>(R.id.sexIndex)?.layoutParams = LayoutParams(with/5, LayoutParams.WRAP_CONTENT)
    }

    /**
     * Position constant of the selected item, one of the companion values. It starts at
     * FIRST_INDEX to agree with the press() done in every constructor.
     */
    private var mClickPosition = 0

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    /**
     * Receives the new position after each selection change. It is set after construction, so the
     * initial selection is never reported.
     */
    var itemClickListener: OnItemClickListener? = null

    /**
     * Clears all four clickable items before pressing one, so exactly one of them stays pressed
     * afterwards. Because it is public, an outside call redraws the selection and notifies the
     * listener again with the current position, since mClickPosition cannot be set from outside.
     */
    fun clickIndex() {
        findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.normal()
        findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.normal()
        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.normal()
        findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.normal()

        // A value outside 0..3 would leave all four items in the normal state, but the click
        // listeners only ever store 0 to 3.
        when (mClickPosition) {
            FIRST_INDEX -> {
                findViewById<LiXinBottomItemNavigation>(R.id.firstIndex)?.press()
            }
            SEC_INDEX -> {
                findViewById<LiXinBottomItemNavigation>(R.id.secondIndex)?.press()
            }
            FOUTH_INDEX -> {
                findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.press()
            }
            FIVE_INDEX -> {
                findViewById<LiXinBottomItemNavigation>(R.id.fiveIndex)?.press()
            }
        }

        // Called after the visual state is updated, so the listener sees the bar already showing
        // the new selection.
        itemClickListener?.onItemClick(mClickPosition)
    }

    /**
     * Only the fouthIndex item receives the value, and the string is passed through unchanged.
     */
    fun setNum(num: String) {
        findViewById<LiXinBottomItemNavigation>(R.id.fouthIndex)?.number(num)
    }

    /**
     * Positions reported to onItemClick: firstIndex 0, secondIndex 1, fouthIndex 2, fiveIndex 3.
     */
    companion object {
        const val FIRST_INDEX = 0
        const val SEC_INDEX = 1
        const val FOUTH_INDEX = 2
        const val FIVE_INDEX = 3
    }
}
