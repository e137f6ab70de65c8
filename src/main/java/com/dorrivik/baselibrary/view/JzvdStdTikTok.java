package com.dorrivik.baselibrary.view;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/** The video player of a post's detail screen: the standard Jiaozi player. */
public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
