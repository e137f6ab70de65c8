package com.dorrivik.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import com.eldalin.app.widget.LiXinViewPager;

/** A pager the user cannot swipe; pages change only through setCurrentItem. */
public class NoSwipeViewPager extends LiXinViewPager {

    public NoSwipeViewPager(Context context) {
        super(context);
        setScroll(false);
    }

    public NoSwipeViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScroll(false);
    }
}
