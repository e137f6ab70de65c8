package com.eldalin.app.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.dorrivik.baselibrary.adapter.MyPagerAdapter

/**
 * MyPagerAdapter that takes its pages at construction.
 */
class FragmentAdapter(fragments: List<Fragment>, fm: FragmentManager) : MyPagerAdapter(fm) {
    init {
        setFragments(fragments)
    }
}
