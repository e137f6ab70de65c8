/*
 * Banner indicator that draws one dot view per page and colors the selected dot differently.
 * Construction inflates a container layout into this frame, initIndicator then finds the dot row
 * inside it, and each selection rebuilds the whole row. initIndicator must run before
 * onBannerSelected, or llGroup is still null.
 */
package com.dorrivik.baselibrary.indicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import cn.ymex.widget.banner.core.IndicatorAble;

import com.dorrivik.baselibrary.R;

public class TitleIndicatorLayout extends FrameLayout implements IndicatorAble {
    private LinearLayout llGroup;
    private View view;

    public TitleIndicatorLayout(Context context) {
        this(context,null);
    }

    public TitleIndicatorLayout(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public TitleIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public TitleIndicatorLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init(){
        // Inflated without a parent so that the frame's own match-parent params apply when the
        // view is added.
        view = LayoutInflater.from(getContext()).inflate(R.layout.custom_banner_indicator,null);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        addView(view,lp);
    }

    @Override
    public void initIndicator(int count) {
        // Only looks up the row; count is not used here because the dots are rebuilt on every
        // selection.
        llGroup = view.findViewById(R.id.llGroup);
    }


    @Override
    public void onBannerSelected(int index, int count, Object o) {
        // Clearing first keeps exactly count dots; for example, index 2 of 4 rebuilds four dots
        // with the third one highlighted.
        llGroup.removeAllViews();

        for(int i=0;i<count;i++){
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_indicator,null);
            View view2 = view.findViewById(R.id.view);
            if(i == index){
                view2.setBackgroundResource(R.drawable.bg_rect_ff286c_50dp);
            }else {
                view2.setBackgroundResource(R.drawable.bg_rect_f2f2f2_50dp);
            }
            llGroup.addView(view);
        }

    }

    @Override
    public void onBannerScrollStateChanged(int i) {

    }

    @Override
    public void onBannerScrolled(int i, float v, int i1) {

    }
}
