/*
 * Shows two ranking pages, RankFragment instances created with "1" and "2", in a view pager, with
 * an indicator bound to the same pager and title list. The base class title bar is hidden and the
 * status bar is transparent, so the layout provides its own back button.
 */
package com.eldalin.app.activity

import android.os.Bundle
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.fragment.RankFragment
import com.eldalin.app.holder.IndicatorHolder
import com.eldalin.app.widget.LiXinViewPager

/**
 * 排行榜
 */
class RankListActivity : BaseSimpleActivity() {
    private var mTitleDataList: ArrayList<String> = arrayListOf("主播排行榜", "用户排行榜")
    /**
     * Must stay in the same order and length as mTitleDataList, because the indicator and the
     * pager are matched by index.
     */
    private var fragmentList: ArrayList<Fragment> = arrayListOf(RankFragment.getInstances("1"), RankFragment.getInstances("2"))

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<AppCompatImageView?>(R.id.ivBack)?.setOnClickListener{ finish() }
        IndicatorHolder(this, mTitleDataList, findViewById(R.id.indicator), findViewById(R.id.viewPager), "#FFFFFF", "#CCFFFFFF", null).bindIndicator2()

        findViewById<LiXinViewPager?>(R.id.viewPager)?.apply {
            adapter = FragmentAdapter(fragmentList, supportFragmentManager)
            // Set to the page count, so both fragments stay attached while the user switches tabs
            // instead of being rebuilt.
            offscreenPageLimit = fragmentList.size
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_rank_list
    }

    override fun showOrHideTitleLayout(): Boolean {
        return false
    }

    override fun transparentStatus(): Boolean {
        return true
    }
}
