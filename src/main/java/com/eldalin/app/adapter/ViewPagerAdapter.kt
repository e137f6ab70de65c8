package com.eldalin.app.adapter

import androidx.fragment.app.FragmentManager
import com.dorrivik.baselibrary.adapter.MyPagerAdapter

/**
 * The app-side name of MyPagerAdapter; pages are given with setFragments.
 */
class ViewPagerAdapter(fm: FragmentManager) : MyPagerAdapter(fm)
