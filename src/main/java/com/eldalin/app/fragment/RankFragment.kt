package com.eldalin.app.fragment

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseLazyFragment
import com.eldalin.app.holder.IndicatorHolder
import com.eldalin.app.widget.LiXinViewPager
import com.google.android.material.tabs.TabLayout

class RankFragment : BaseLazyFragment() {

    private var type: String = "1"
    private val mTitleDataList: ArrayList<String> = arrayListOf("日榜", "周榜", "月榜")

    private val fragmentList = ArrayList<Fragment>()

    override fun loadData() {
        fragmentList.add(RankInnerFragment.getInstances(type, "1"))
        fragmentList.add(RankInnerFragment.getInstances(type, "2"))
        fragmentList.add(RankInnerFragment.getInstances(type, "3"))

        IndicatorHolder(
            context,
            mTitleDataList,
            requireView().findViewById<TabLayout>(R.id.indicator),
            requireView().findViewById<LiXinViewPager>(R.id.viewPager),
            "#FFFFFF",
            "#CCFFFFFF",
            null,
            null,
            true
        ).bindIndicator2()

        requireView().findViewById<LiXinViewPager>(R.id.viewPager)?.apply {
            adapter = FragmentAdapter(fragmentList, childFragmentManager)
            offscreenPageLimit = fragmentList.size
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        type = arguments?.getString("type") ?: "1"
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_rank_layout
    }

    companion object {
        fun getInstances(type: String): Fragment {
            val fragment = RankFragment().apply {
                arguments = Bundle().apply {
                    putString("type", type)
                }
            }
            return fragment
        }
    }
}
