/*
 * Home tab screen whose loadData builds three child pages, ties them to the tab strip and pager,
 * and wires three buttons. The start-live button reads MainActivity's shared teen flag and login
 * user, which userInfo fills, to choose between a dialog, the live preview and the anchor
 * agreement.
 */
package com.eldalin.app.fragment

import android.view.View
import androidx.fragment.app.Fragment
import com.eldalin.app.MainActivity
import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.dialog.QsnHintDialogFra
import com.eldalin.app.holder.AuthorXieyiHolder
import com.eldalin.app.holder.IndicatorHolder
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.widget.LiXinViewPager
import com.google.android.material.tabs.TabLayout

/**
 * Home tab: recommended, hot and followed rooms in a pager under a tab strip, with search,
 * live-list and start-live buttons.
 */
class HomeFragment : BaseLazyFragment() {

    companion object {
        fun getInstances(): Fragment {
            return HomeFragment()
        }
    }

    /**
     * Tab labels; index i names page i of fragmentList.
     */
    private val mTitleDataList: ArrayList<String> = arrayListOf("推荐", "热门", "关注")
    private val fragmentList = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_layout
    }

    /**
     * Page order matches mTitleDataList.
     */
    override fun loadData() {
        fragmentList.add(RecommandFragment.getInstances())
        fragmentList.add(HotFragment.getInstances())
        fragmentList.add(AttentionFragment.getInstances())

        // IndicatorHolder gets the titles, the TabLayout and the pager; no second indicator is
        // passed.
        IndicatorHolder(
            context,
            mTitleDataList,
            requireView().findViewById<TabLayout>(R.id.indicator),
            requireView().findViewById<LiXinViewPager>(R.id.viewPager),
            indicator2 = null
        ).bindIndicator1()

        requireView().findViewById<LiXinViewPager>(R.id.viewPager)?.apply {
            adapter = FragmentAdapter(fragmentList, childFragmentManager)
            // A limit of 3 keeps all three pages alive while switching tabs.
            offscreenPageLimit = fragmentList.size
        }

        requireView().findViewById<View>(R.id.searchBtn)?.setOnClickListener {
            JumpUtils.startSearchActivity(context)
        }
        requireView().findViewById<View>(R.id.liveBtn)?.setOnClickListener {
            JumpUtils.startLivelistActivity(context)
        }
        requireView().findViewById<View>(R.id.startLiveLayout)?.setOnClickListener {
            // Checked from top to bottom, so teen mode blocks streaming even for a verified user.
            when {
                // Teen mode allows no live streaming
                MainActivity.IS_YOUNG == "1" -> QsnHintDialogFra(requireContext()).show()
                // Before the first userInfo answer the user is null, null is not "1", and the tap
                // falls through to the agreement.
                MainActivity.getLoginUser()?.isSm == "1" -> JumpUtils.startLivePreActivity(context)
                // Not verified yet: the anchor agreement leads into real-name step 1
                else -> AuthorXieyiHolder(activity).show()
            }
        }
    }
}
