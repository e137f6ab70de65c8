/*
 * Builds a two-tab page. loadData fills the fragments list with AttendFra and HotFra, then
 * initMagicIndicator hands that same list to a MyPagerAdapter on the ViewPager and to a
 * CommonNavigator whose tab count is read from it. ViewPagerHelper.bind makes the tab strip follow
 * the pager's scrolling and selection, and each title's click listener drives the pager the other
 * way. The ivPush button opens PushFra or shows a toast, depending on the logged-in user's isSm
 * flag.
 */
package com.eldalin.app.fragment

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.fragment.app.Fragment
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.MainActivity
import com.eldalin.app.R
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.square.AttendFra
import com.eldalin.app.square.HotFra
import com.eldalin.app.square.PushFra
import com.dorrivik.baselibrary.adapter.MyPagerAdapter
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.view.ColorFlipPagerTitleView
import kotlinx.android.synthetic.main.fragment_square_layout.*
import net.lucode.hackware.magicindicator.ViewPagerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView

class SquareFragment : BaseLazyFragment() {

    companion object {
        fun getInstances(): Fragment {
            return SquareFragment()
        }
    }

    private var commonNavigator: CommonNavigator? = null
    /**
     * Both the pager adapter and the navigator's getCount read this one list, so it must be filled
     * before the pager and navigator are built.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_square_layout
    }

    override fun loadData() {
        fragments.add(AttendFra())
        fragments.add(HotFra())
        // Called only after both adds, because the adapter and getCount take their page count from
        // fragments at this point.
        initMagicIndicator()
        ivPush.setOnClickListener {
            // getLoginUser may return null, and the safe call then sends a missing user to the
            // toast branch, just like any isSm value other than "1".
            val loginUser = MainActivity.getLoginUser()
            // Posting requires a verified real-name account
            if (loginUser?.isSm == "1") {
                ActivitySwitcher.startFragment(activity, PushFra::class.java)
            } else {
                ToastUtils.show("请进行实名认证")
            }
        }
    }

    private fun initMagicIndicator() {
        // childFragmentManager nests the page fragments under this fragment rather than under the
        // activity.
        val adapter = MyPagerAdapter(childFragmentManager)
        adapter.setFragments(fragments)
        viewPager.adapter = adapter
        commonNavigator = CommonNavigator(context)
        // With adjust mode on, the titles share the strip width evenly instead of scrolling. The
        // pivot only matters if the strip scrolls, in which case it places the selected title at
        // 65% of the width.
        commonNavigator!!.scrollPivotX = 0.65f
        commonNavigator!!.isAdjustMode = true
        commonNavigator!!.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return fragments.size
            }

            override fun getIndicator(context: Context): IPagerIndicator {
                val indicator = LinePagerIndicator(context)
                // MODE_EXACTLY draws the line at the fixed lineWidth instead of the title width.
                // At a density of 3 the line is 60px wide and 12px tall, with 6px corner radius.
                indicator.mode = LinePagerIndicator.MODE_EXACTLY
                indicator.lineHeight = UIUtil.dip2px(context, 4.0).toFloat()
                indicator.lineWidth = UIUtil.dip2px(context, 20.0).toFloat()
                indicator.roundRadius = UIUtil.dip2px(context, 2.0).toFloat()
                // The start edge accelerates and the end edge decelerates, so during a swipe the
                // two ends move at different rates and the line stretches, then shrinks.
                indicator.startInterpolator = AccelerateInterpolator()
                indicator.endInterpolator = DecelerateInterpolator(2.0f)
                indicator.setColors(Color.parseColor("#FF446B"))
                return indicator
            }

            override fun getTitleView(context: Context, index: Int): IPagerTitleView {
                val view = ColorFlipPagerTitleView(context) as SimplePagerTitleView
                // Only indexes 0 and 1 are given text, matching the two fragments added in
                // loadData; any further index would keep the view's default text.
                when (index) {
                    0 -> view.text = "\u5173\u6ce8"
                    1 -> view.text = "\u70ed\u95e8"
                }
                // The normal and selected colours are identical, so the colour flip shows no
                // change and the indicator line alone marks the selected tab.
                view.setNormalColor(Color.parseColor("#333333"))
                view.setSelectedColor(Color.parseColor("#333333"))
                // The captured index makes a tap on a title move the pager to that page.
                view.setOnClickListener { viewPager.currentItem = index }
                view.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                return view
            }
        }

        magicIndicator.navigator = commonNavigator
        // The navigator must be attached before binding, so the pager's scroll and page events
        // reach a strip that has its titles.
        ViewPagerHelper.bind(magicIndicator, viewPager)
    }
}
