/*
 * Shows a row of star images whose first starCount entries use the pressStar drawable and the rest
 * use normalStar, with optional tap-to-rate. Attributes read in initAttributes feed addStar, which
 * rebuilds the row and records each image in map by zero-based index. updateStar later repaints
 * from that map, and a tap stores the one-based level in star.
 */
package com.eldalin.app.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.LinearLayoutCompat
import com.eldalin.app.R

class LiXinStarView : LinearLayoutCompat {


    private var starCount = 0
    /**
     * Only stores the value; the row is not redrawn until addStar runs again.
     */
    fun setStarCount(starCount: Int) { this.starCount = starCount }

    var totalCount = 5

    private var normalStar: Int = 0

    private var pressStar: Int = 0

    private var clickStar: Boolean = false

    var star: Int = 0


    private var map = HashMap<Int, AppCompatImageView>()

    /**
     * Without attributes no stars are built here, so addStar must be called to build the row.
     */
    constructor(context: Context) : super(context) {
        addView(inflate(context, R.layout.item_star_layout, null))
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        addView(inflate(context, R.layout.item_star_layout, null))
        initAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs,
            defStyleAttr) {
        addView(inflate(context, R.layout.item_star_layout, null))
        initAttributes(attrs)
    }

    private fun initAttributes(att: AttributeSet?) {
        val array = context?.obtainStyledAttributes(att, R.styleable.LiXinStarView)
        // attribute indices within R.styleable.LiXinStarView
        starCount = array?.getInt(3, 5) ?: 5
        totalCount = array?.getInt(4, 5) ?: 5
        clickStar = array?.getBoolean(0, false) ?: false
        normalStar = array?.getResourceId(1, 0) ?: 0
        pressStar = array?.getResourceId(2, 0) ?: 0
        array?.recycle()
        addStar()
    }

    fun addStar() {
        findViewById<LinearLayoutCompat>(R.id.llStarLayout)?.removeAllViews()
        for (i in 0 until totalCount) {
            val starBtn = inflate(context, R.layout.item_star_btn_layout, null)
            val img: AppCompatImageView = starBtn.findViewById(R.id.start)
            if (i < starCount) {
                img.setImageResource(pressStar)
            } else {
                img.setImageResource(normalStar)
            }
            // Tags are one-based levels while map keys are zero-based, so tapping the third star
            // (key 2, tag 3) presses indices 0 to 2 and sets star to 3.
            img.tag = i + 1
            map[i] = img
            findViewById<LinearLayoutCompat>(R.id.llStarLayout).addView(starBtn)
            img.setOnClickListener {
                val tag = img.tag
                if (clickStar && tag is Int) {
                    updateStar(tag)
                    star = img.tag as Int
                }
            }
        }
    }

    /**
     * Presses every index below starLevel, so level 0 shows all stars normal and a level at or
     * above totalCount shows all of them pressed. It does not change star.
     */
    fun updateStar(starLevel: Int) {
        for (i in 0 until totalCount) {
            if (i < starLevel) {
                map[i]?.setImageResource(pressStar)
            } else {
                map[i]?.setImageResource(normalStar)
            }
        }
    }
}
