/*
 * Hosts a two-tab pager screen whose pages are TxkFra and LtqpFra, opening on the tab given by the
 * index argument. initView reads that argument, sizes a spacer view to the system status bar
 * height, wires the back and WdzbFra buttons to onClick, fills the fragments list and then calls
 * initMagicIndicator. initMagicIndicator puts the fragments into the ViewPager, builds a tab strip
 * whose count follows the fragments list, binds the strip to the pager and selects the starting
 * tab. Tab positions, fragment order and the title switch must stay in step.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.adapter.MyPagerAdapter;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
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

public class ZbscChildFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.tvWdzb)
    TextView tvWdzb;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Pages in tab order: position 0 is TxkFra and position 1 is LtqpFra. The title switch and the
     * index argument both rely on this order.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    CommonNavigator commonNavigator;
    /**
     * Starting tab, read from the arguments' index key. ZbscFra passes 1 here to open the second
     * tab.
     */
    private int index;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_zbsc_child, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {

        index = getArguments().getInt("index");

        act.hindNaviBar();
        int statusBarHeight = 0;
        //获取status_bar_height资源的ID
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is not found, and in that case the spacer
        // keeps height 0.
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        // The cast requires barView's parent to be a LinearLayout. Any other parent type makes
        // this line throw ClassCastException.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);

        ivBack.setOnClickListener(this);
        tvWdzb.setOnClickListener(this);

        fragments.add(new TxkFra());
        fragments.add(new LtqpFra());

        // Must run after the fragments list is filled, because the pager adapter and the tab count
        // both read that list.
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        // Uses the child fragment manager because the pages live inside this fragment.
        MyPagerAdapter adapter=new MyPagerAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        viewPager.setAdapter(adapter);

        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setScrollPivotX(0.65f);
        // Adjust mode spreads the titles across the navigator's width instead of letting them
        // scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return fragments.size();
            }

            // The index parameter shadows the field of the same name. Each title's click handler
            // therefore selects its own position, not the starting tab.
            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                SimplePagerTitleView simplePagerTitleView = new ColorFlipPagerTitleView14(context);
                // Only positions 0 and 1 get text. A third fragment would get a tab with no title
                // until a case is added here.
                switch (index) {
                    case 0:
                        simplePagerTitleView.setText("头像框");
                        break;
                    case 1:
                        simplePagerTitleView.setText("聊天气泡");
                        break;
                }
                // The normal and selected colors are set to the same value.
                simplePagerTitleView.setNormalColor(Color.parseColor("#333333"));
                simplePagerTitleView.setSelectedColor(Color.parseColor("#333333"));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the line at the fixed 15dp width set below instead of
                // matching the title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 2));
                indicator.setLineWidth(UIUtil.dip2px(context, 15));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#333333"));
                return indicator;
            }
        });

        magicIndicator.setNavigator(commonNavigator);
        // Binding before setCurrentItem lets the indicator follow the jump to the starting tab.
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(index);

    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {

            case R.id.ivBack://返回
                act.finishSelf();
                break;
            case R.id.tvWdzb://我的装扮
                ActivitySwitcher.startFragment(act, WdzbFra.class);
                break;
        }
    }

    @Override
    public String getTitleName() {
        return "装扮商城";
    }
}
