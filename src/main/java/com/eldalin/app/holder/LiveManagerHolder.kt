/*
 * Shows a dialog fragment with three tabs whose titles are room managers, blacklist and mute. Each
 * tab is a LiveManagerFragment for the same room and user type, and each gets its own type code:
 * "1", "2" or "3". onCreateView inflates the layout, and onViewCreated builds the fragments, binds
 * the tab indicator and attaches the pager adapter.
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
import com.eldalin.app.fragment.LiveManagerFragment
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.widget.LiXinViewPager
import com.google.android.material.tabs.TabLayout

/**
 *  房管
 */

class LiveManagerHolder(private val activity: Activity? = null, private val liveInfo: CommonResultBean? = null) : BaseDiaogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        AppUtil.debug("弹出", " LiveManagerHolder--->")
        // The layout is inflated with the activity passed to the constructor, not with the
        // container. This means the activity must be non-null when the dialog is shown.
        return View.inflate(activity, R.layout.live_gxrank_layout, null)
    }

    private var indicator: TabLayout? = null
    private var viewPager: LiXinViewPager? = null
    /**
     * The fragments are added in the same order as mTitleDataList, so each tab title sits over the
     * fragment with the matching type code.
     */
    val fragmentList = ArrayList<Fragment>()
    private var mTitleDataList = arrayListOf<String>("房管", "黑名单", "禁言")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        indicator = view.findViewById(R.id.indicator)
        viewPager = view.findViewById(R.id.viewPager)
        // A missing roomId or userType is passed as an empty string, never as null.
        fragmentList.add(LiveManagerFragment.getInstances(liveInfo?.data?.roomId ?: "", "1", liveInfo?.data?.userType ?: ""))
        fragmentList.add(LiveManagerFragment.getInstances(liveInfo?.data?.roomId ?: "", "2", liveInfo?.data?.userType ?: ""))
        fragmentList.add(LiveManagerFragment.getInstances(liveInfo?.data?.roomId ?: "", "3", liveInfo?.data?.userType ?: ""))
        val indicatorHolder = IndicatorHolder(context, mTitleDataList, indicator, viewPager, "#333333", "#333333",null)
        indicatorHolder.bindIndicator4()

        viewPager?.adapter = FragmentAdapter(fragmentList, childFragmentManager)
        // The offscreen limit equals the page count, which is three. All three tabs therefore stay
        // alive while the user switches between them.
        viewPager?.offscreenPageLimit = fragmentList.size
    }
}
