/*
 * Shows one swipeable page of people the user has viewed. The activity puts a single
 * WhoSeeFragment built with the argument "2" into fragmentList, binds a tab indicator from the
 * one-title list to the same viewPager, and then gives the pager a FragmentAdapter over that list.
 */
package com.eldalin.app.activity

import android.os.Bundle

import androidx.fragment.app.Fragment

import com.eldalin.app.R
import com.eldalin.app.adapter.FragmentAdapter
import com.eldalin.app.base.BaseSimpleActivity
import com.eldalin.app.fragment.WhoSeeFragment
import com.eldalin.app.holder.IndicatorHolder
import kotlinx.android.synthetic.main.activity_who_see.*

/**
 * 遇见Ta
 */
class WhoSeeActivity:BaseSimpleActivity() {

    val fragmentList: ArrayList<Fragment> = ArrayList()

    override fun getLayoutId(): Int {
       return R.layout.activity_who_see
    }


    private var mTitleDataList = arrayListOf("我看过谁")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        toolbarTitle?.text="遇见TA"

        fragmentList.add(WhoSeeFragment.getInstances("2"))

        IndicatorHolder(
            this,
            mTitleDataList,
            indicator, viewPager, "#333333", "#333333", null
        ).bindIndicator4()
        viewPager?.apply {
            adapter = FragmentAdapter(fragmentList, supportFragmentManager)
            // The limit follows the list size, so every page stays alive instead of being rebuilt
            // on swipe; with one fragment this is 1.
            offscreenPageLimit = fragmentList.size
        }

    }
}
