/*
 * Dialog fragment with two tabs for the room in liveInfo: a popularity ranking and a PK season
 * ranking. onCreateView inflates the layout, and onViewCreated builds the two child fragments from
 * the room and anchor ids. It then binds the tab titles through IndicatorHolder, attaches a pager
 * adapter on childFragmentManager and selects the tab at pos. Titles and fragments are paired by
 * index.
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
import com.eldalin.app.fragment.LiveGXRankFragment
import com.eldalin.app.fragment.LivePKRankFragment
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.widget.LiXinViewPager
import com.google.android.material.tabs.TabLayout

class LiveGXRankHolder(
    private val activity: Activity? = null,
    private val liveInfo: CommonResultBean? = null,
    private val pos: Int = 0
) : BaseDiaogFragment() {
    /**
     * Order must match fragmentList: index 0 is the popularity list and index 1 is the PK list.
     */
    private var mTitleDataList: ArrayList<String> = arrayListOf("人气主播", "PK赛季")

    private var indicator: TabLayout? = null

    val fragmentList = ArrayList<Fragment>()

    private var viewPager: LiXinViewPager? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        AppUtil.debug("弹出"," LiveGXRankHolder--->")
        // Inflates with the constructor's activity and no parent, rather than with the supplied
        // inflater.
        return  View.inflate(activity, R.layout.live_gxrank_layout, null);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        indicator = view.findViewById(R.id.indicator)
        viewPager = view.findViewById(R.id.viewPager)
        // Cleared first so that a recreated view does not add a second pair of pages to the list.
        fragmentList.clear()
        fragmentList.add(LiveGXRankFragment.getInstances(liveInfo?.data?.roomId ?: "")) //直播间ID
        fragmentList.add(
            LivePKRankFragment.getInstances(
                liveInfo?.data?.roomId ?: "",
                liveInfo?.data?.anchorId ?: ""
            )
        )
        // Binds the two titles to the TabLayout and pager, with the same colour given for both
        // colour arguments.
        IndicatorHolder(
            context,
            mTitleDataList,
            indicator,
            viewPager,
            "#333333",
            "#333333",
            null
        ).bindIndicator4()
        // Setting offscreenPageLimit to the page count (2) keeps both pages alive while the user
        // switches tabs.
        viewPager?.let {
            it.adapter = FragmentAdapter(fragmentList, childFragmentManager)
            /* 保存页面数据不被销毁*/
            it.offscreenPageLimit = fragmentList.size
        }
        // pos picks the starting tab: 0 opens the popularity list and 1 opens the PK list.
        viewPager?.currentItem = pos
    }


}
