/*
 * Shows transaction details as three swipeable tabs, each a JymxListFra, with a MagicIndicator tab
 * strip above the ViewPager. onCreate reads frompage from the arguments. onCreateView inflates and
 * binds the layout, then initView builds the three pages and initMagicIndicator connects the
 * pager, titles and indicator. Every page gets the same frompage and its own type value.
 */
package com.eldalin.app.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.adapter.MyPagerAdapter;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.view.ColorFlipPagerTitleView14;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

/**
 * Describe: 交易明细
 */
public class JymxFra extends TitleFragment {

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    CommonNavigator commonNavigator;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Stays "" when the fragment has no arguments; a bundle that lacks the key yields null
     * instead.
     */
    private String frompage = "";

    public JymxFra() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            frompage = getArguments().getString("frompage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_jymx, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView();
        return rootView;
    }

    private void initView() {
        // onCreateView can run again on the same fragment instance when its view is recreated, so
        // the list is cleared to keep it at three pages.
        fragments.clear();
        for (int i = 0; i < 3; i++) {
            JymxListFra fragment = new JymxListFra();
            Bundle bundle = new Bundle();
            // Tab index maps to type: 0 gets "", 1 gets "2", 2 gets "1"; the titles set in
            // getTitleView follow the same index order.
            if (i == 0) {
                bundle.putString("type", "");
                bundle.putString("frompage", frompage);
            } else if (i == 1) {
                bundle.putString("type", "2");
                bundle.putString("frompage", frompage);
            } else {
                bundle.putString("type", "1");
                bundle.putString("frompage", frompage);
            }
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        // The child fragment manager makes the pages belong to this fragment.
        MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the titles to share the navigator's width, and the pivot sets where
        // the selected title sits when the strip scrolls.
        commonNavigator.setScrollPivotX(0.65f);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows the page count, so titles and pages stay one to one.
                return fragments.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView14(context);
                // Only indices 0 to 2 get text; any further page would show a blank title.
                switch (index) {
                    case 0:
                        simplePagerTitleView.setText("全部");
                        break;
                    case 1:
                        simplePagerTitleView.setText("支出");
                        break;
                    case 2:
                        simplePagerTitleView.setText("收入");
                        break;
                }
                // Normal and selected colours are equal, so the title colour does not change on
                // selection and only the indicator marks the current tab.
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // index is final, so each listener keeps the tab it was built for.
                        viewPager.setCurrentItem(index);
                    }
                });
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));//设置字体加粗

                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);//设置固定宽度，不会拉长会比文字还宽
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                // The accelerating start and decelerating end let the line's two edges move at
                // different speeds during a swipe.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF446B"));
                return indicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // ViewPagerHelper.bind forwards the pager's scroll and selection events to the indicator
        // so it tracks swipes.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public String getTitleName() {
        return "交易明细";
    }

}
