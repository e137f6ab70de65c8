/*
 * A dialog fragment that shows a tabbed pager with one tab, LiveStartPkFragment for the current
 * room, and a settings entry that opens LivePKLianMaiSetHolder. onCreateView inflates the layout
 * using the activity given to the constructor. onViewCreated then finds the views, fills
 * fragmentList, binds the tab indicator and attaches the adapter. Titles and pages are matched by
 * position, so mTitleDataList and fragmentList each hold one entry.
 */
package com.eldalin.app.holder

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseDiaogFragment
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.fragment.LiveStartPkFragment
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.widget.LiXinViewPager
import com.google.android.material.tabs.TabLayout

/**
 * All constructor arguments default to null and are only stored in fields. Every use of liveInfo
 * and activity below therefore has to handle null.
 */
class LivePkLianMaiHolder(
    private val activity: Activity? = null,
    private val liveInfo: CommonResultBean? = null,
    private val currentUser: CommonResultBean? = null,
) : BaseDiaogFragment() {
    private var viewPager: LiXinViewPager? = null
    private var indicator: TabLayout? = null
    private var settingLayout: View? = null
    /**
     * Must stay the same length as mTitleDataList, because the indicator and the adapter pair
     * titles and pages by index.
     */
    val fragmentList = ArrayList<Fragment>()
    private var mTitleDataList: ArrayList<String> = arrayListOf("发起PK ")


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        AppUtil.debug("弹出", " LivePkLianMaiHolder--->")
        val inflate =
            View.inflate(activity, R.layout.live_pk_lianmai_layout, null)
        return inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        indicator = view.findViewById(R.id.indicator)
        viewPager = view.findViewById(R.id.viewPager)
        settingLayout = view.findViewById(R.id.settingLayout)

        // When no room info was given, liveInfo?.data passes null on to getInstances.
        fragmentList.add(LiveStartPkFragment.getInstances(liveInfo?.data))
        // IndicatorHolder gets the titles, the tab layout and the pager together, so the tabs are
        // bound before the adapter is set below.
        IndicatorHolder(
            context,
            mTitleDataList,
            indicator,
            viewPager,
            "#712DC1",
            "#29282D",
            null
        ).bindIndicator3()

        viewPager?.adapter = FragmentAdapter(fragmentList, childFragmentManager)
        // Setting the off-screen limit to the number of fragments keeps every page alive when
        // switching tabs; with one page this is 1.
        viewPager?.offscreenPageLimit = fragmentList.size
        // Each tap creates a new settings holder, which inflates its own dialog on its first show.
        settingLayout?.setOnClickListener {
            val livePKLianMaiSetHolder = LivePKLianMaiSetHolder(activity)
            livePKLianMaiSetHolder.show(liveInfo)
        }
    }
}
