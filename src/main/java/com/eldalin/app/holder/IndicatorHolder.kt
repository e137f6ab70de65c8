/*
 * Builds title tabs for one or two TabLayouts from a list of strings and keeps them in step with a
 * ViewPager. Each bindIndicator method adds one tab per title, and each tab inflates a custom
 * layout holding the title twice: tvSelectName in pressColor and tvTabName in normalColor. Only
 * one of the two copies is visible at a time, and a tabIndicator view may be shown beside them.
 * Selecting a tab swaps which copy shows and moves the pager to the matching page. Swiping the
 * pager selects the matching tab in every bound layout. Tab i and page i are matched only by
 * index.
 */
package com.eldalin.app.holder

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.eldalin.app.R
import com.google.android.material.tabs.TabLayout

/**
 * The holder stores only the constructor references and keeps no state of its own. Any null view
 * or list is skipped through safe calls, so a null indicator2 leaves that layout untouched.
 * pressColor and normalColor are read by Color.parseColor when a bind method runs, and a string it
 * cannot parse throws IllegalArgumentException there. Both colors default to "#333333", so
 * selected and unselected titles look the same unless the caller passes other values.
 */
class IndicatorHolder(
    private val context: Context?,
    private val mTitleDataList: ArrayList<String>?,
    private val indicator: TabLayout?,
    private val viewPager: ViewPager?,
    private val pressColor: String = "#333333",
    private val normalColor: String = "#333333",
    private val indicator2: TabLayout?,
    private val inditorColor: String? = "#FFFFFF",
    private val showInditor: Boolean = true
) {
    /**
     * Fills indicator and indicator2 with tab_item_layout tabs, using the selected title, dot and
     * page switching, then registers the listeners. Call it once per holder. Each call adds
     * another set of tabs and another set of listeners, and the listeners stack on top of the ones
     * already registered.
     */
    fun bindIndicator1(){
        // The index is both the tab's insert position and the page it maps to. A null title list
        // adds no tabs, but the listeners below are still registered.
        mTitleDataList?.forEachIndexed { index, s ->
            indicator?.let {
                // Every tab gets its own custom view, so the findViewById lookups below reach only
                // this tab's views.
                val tabItem: TabLayout.Tab = it.newTab()
                tabItem.setCustomView(R.layout.tab_item_layout)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                // The two copies keep fixed colors, and selection is shown by toggling their
                // visibility rather than recoloring them.
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                // The first tab is drawn as selected by hand because the listeners are attached
                // only after this loop. The selection made by addTab for index 0 therefore never
                // reaches onTabSelected.
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                val dot = tabItem.customView?.findViewById<View>(R.id.tabIndicator)
                dot?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                // The third argument selects the tab as it is added, and only index 0 gets true.
                // For titles ["A","B","C"], A starts selected with its tvSelectName and dot
                // visible, while B and C show tvTabName.
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

            // indicator2 builds its own Tab objects because a Tab is created by, and added to, a
            // single TabLayout. Its views are set the same way as indicator's, so both layouts
            // start on the first title.
            indicator2?.let {
                val tabItem: TabLayout.Tab = it.newTab()
                tabItem.setCustomView(R.layout.tab_item_layout)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                val dot = tabItem.customView?.findViewById<View>(R.id.tabIndicator)
                dot?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

        }

        // TabLayout calls onTabUnselected for the old tab before onTabSelected for the new one.
        // Tapping C after A therefore hides A's selected copy and dot, then shows C's.
        indicator?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.VISIBLE
                // The jump is made without a smooth scroll. A null tab falls back to page 0. The
                // resulting onPageSelected selects this same tab again, which only reaches the
                // empty onTabReselected, so the calls do not loop.
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            // Undoes onTabSelected: the tab returns to its normalColor copy and the dot is hidden.
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Handles taps on the second layout the same way and moves the same pager. The first
        // layout follows only through onPageSelected below, so the two layouts stay in step only
        // while viewPager is non-null.
        indicator2?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.VISIBLE
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Swipes reach the tabs only through this listener. Scroll progress and state are ignored,
        // so tabs change only once a page is settled as selected.
        viewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Both layouts are pointed at the tab with the page's index. For page 2 after a
                // tap on indicator, indicator reselects its already selected tab and indicator2
                // moves its selection to tab 2.
                indicator?.selectTab(indicator.getTabAt(position))
                indicator2?.selectTab(indicator2.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * The single-layout variant uses tab_item_layout2, binds only indicator, and lets showInditor
     * decide whether the dot appears. indicator2 gets no tabs and no listener here.
     */
    fun bindIndicator2(){
        mTitleDataList?.forEachIndexed { index, s ->
            indicator?.let {
                val tabItem: TabLayout.Tab = it.newTab()
                tabItem.setCustomView(R.layout.tab_item_layout2)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                val dot = tabItem.customView?.findViewById<View>(R.id.tabIndicator)
                // With showInditor false, the dot is hidden on the first tab and on every later
                // selection, so no tab ever shows it.
                dot?.visibility = if (showInditor && index == 0){ View.VISIBLE }else{ View.GONE }
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

        }

        // Same swap as in bindIndicator1, except the dot follows showInditor on selection. It is
        // always hidden on unselection.
        indicator?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = if (showInditor) View.VISIBLE else View.GONE
                // Setting the page fires onPageSelected, which selects this already selected tab
                // again and reaches only the empty onTabReselected.
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // Only indicator is synced from page changes, matching the single layout that this method
        // fills.
        viewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                indicator?.selectTab(indicator.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Binds indicator with tab_item_layout3 and indicator2 with tab_item_layout. It uses the same
     * title swap as bindIndicator1, but never sets tabIndicator visible.
     */
    fun bindIndicator3(){
        mTitleDataList?.forEachIndexed { index, s ->
            indicator?.let {
                val tabItem: TabLayout.Tab = it.newTab()
                // Only the first layout uses tab_item_layout3. The second layout keeps
                // tab_item_layout in this variant.
                tabItem.setCustomView(R.layout.tab_item_layout3)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                // No tabIndicator lookup is made here, so each tab starts with that view however
                // the layout inflates it.
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

            indicator2?.let {
                val tabItem: TabLayout.Tab = it.newTab()
                tabItem.setCustomView(R.layout.tab_item_layout)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

        }

        indicator?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            // Selection swaps the two title copies and moves the pager, but does not touch
            // tabIndicator.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                // Unselection is the only place this variant touches tabIndicator, and it only
                // hides it. Once a tab has been unselected, its tabIndicator stays gone.
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Second layout mirrors the first: selection swaps titles and moves the shared pager, and
        // unselection also hides tabIndicator.
        indicator2?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Keeps both layouts on the page's index after a swipe or after a tap in the other layout.
        viewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                indicator?.selectTab(indicator.getTabAt(position))
                indicator2?.selectTab(indicator2.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }

    /**
     * Same flow as bindIndicator1, including the dot on selection, but the first layout inflates
     * tab_item_layout4 while the second keeps tab_item_layout.
     */
    fun bindIndicator4(){
        mTitleDataList?.forEachIndexed { index, s ->
            indicator?.let {
                val tabItem: TabLayout.Tab = it.newTab()
                // The view IDs tvSelectName, tvTabName and tabIndicator are looked up inside
                // tab_item_layout4. Any of them missing from that layout leaves the matching step
                // skipped through the safe calls.
                tabItem.setCustomView(R.layout.tab_item_layout4)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                val dot = tabItem.customView?.findViewById<View>(R.id.tabIndicator)
                dot?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

            // Tabs for the second layout get the dot as well, and its first tab starts selected
            // just like the first layout's.
            indicator2?.let {
                val tabItem: TabLayout.Tab = it.newTab()
                tabItem.setCustomView(R.layout.tab_item_layout)
                val tvSelectName = tabItem.customView?.findViewById<TextView>(R.id.tvSelectName)
                val tvTabName = tabItem.customView?.findViewById<TextView>(R.id.tvTabName)
                tvSelectName?.setTextColor(Color.parseColor(pressColor))
                tvTabName?.setTextColor(Color.parseColor(normalColor))
                tvTabName?.text = s
                tvSelectName?.text = s
                tvSelectName?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                tvTabName?.visibility = if (index == 0){ View.GONE }else{ View.VISIBLE }
                val dot = tabItem.customView?.findViewById<View>(R.id.tabIndicator)
                dot?.visibility = if (index == 0){ View.VISIBLE }else{ View.GONE }
                it.addTab(tabItem,index,if (index == 0) true else false)
            }

        }

        // Listeners are registered after all tabs exist, so the index-0 preselection above was set
        // by hand rather than through them.
        indicator?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.VISIBLE
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Taps here move the pager, and the pager's onPageSelected then brings the first layout's
        // selection to the same index.
        indicator2?.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.VISIBLE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.GONE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.VISIBLE
                viewPager?.setCurrentItem(tab?.position?:0,false)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvSelectName = tab?.customView?.findViewById<TextView>(R.id.tvSelectName)
                tvSelectName?.visibility = View.GONE
                val tvTabName = tab?.customView?.findViewById<TextView>(R.id.tvTabName)
                tvTabName?.visibility = View.VISIBLE
                tab?.customView?.findViewById<View>(R.id.tabIndicator)?.visibility = View.GONE
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })
        // Maps a selected page back to a tab in both layouts. A page index with no matching tab
        // gives getTabAt a null result, which selectTab then receives.
        viewPager?.addOnPageChangeListener(object :ViewPager.OnPageChangeListener{
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                indicator?.selectTab(indicator.getTabAt(position))
                indicator2?.selectTab(indicator2.getTabAt(position))
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

        })
    }
}
