/*
 * Shows the noble-level screen: a full-screen page with a back button, a tab strip, and a pager
 * holding one GzdjChildFra per level the server returns. Every onResume fetches the levels again
 * and rebuilds the pages. The same reply sets the user's level id, expiry date, and the icon and
 * title of the matching level. The "my noble" click passes those values on to WdgzFra. A
 * WxPaySusEvent from the EventBus fetches only those user fields again and leaves the pages alone.
 */
package com.eldalin.app.mine;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.eldalin.app.bean.WxPaySusEvent;
import com.dorrivik.baselibrary.adapter.MyPagerAdapter;
import com.dorrivik.baselibrary.bean.DataListBean;
import com.dorrivik.baselibrary.bean.ResultBean;
import com.dorrivik.baselibrary.biz.ActivitySwitcher;
import com.dorrivik.baselibrary.fragment.TitleFragment;
import com.dorrivik.baselibrary.http.SpotsCallBack;
import com.dorrivik.baselibrary.http.Url;
import com.dorrivik.baselibrary.utils.StringUtil;
import com.dorrivik.baselibrary.utils.ToastUtil;
import com.dorrivik.baselibrary.view.ColorFlipPagerTitleView13;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.UIUtil;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贵族等级
 */
public class CfgzFra extends TitleFragment implements View.OnClickListener {

    @BindView(R.id.barView)
    View barView;
    @BindView(R.id.ivBack)
    ImageView ivBack;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager)
    ViewPager viewPager;
    @BindView(R.id.tvWdgz)
    TextView tvWdgz;

    /**
     * fragments and list stay aligned by index: page i shows the child built from the same item as
     * list.get(i), and tab i reads that item's title.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();

    private MyPagerAdapter pagerAdapter;
    CommonNavigator commonNavigator;
    List<DataListBean> list;

    /**
     * Updated by the pager listener each time a page is selected.
     */
    private int mPosition;
    /**
     * These fields are filled from the server reply. An empty mLevelId is what the tvWdgz click
     * treats as having no noble level. gzIcon and name keep their previous values when no level in
     * the reply matches.
     */
    private String mLevelId;
    private String endTime;
    private String gzIcon;
    private String name;

    @Override
    public String getTitleName() {
        return "贵族等级";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fra_cfgz, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        initView();
        return rootView;
    }

    private void initView() {
        // Registered here and unregistered in onDestroyView, so each created view pairs one
        // register with one unregister.
        EventBus.getDefault().register(this);

        act.hindNaviBar();

        // The height comes from the system status_bar_height dimen resource. If that id is not
        // found (0), the spacer height stays 0. barView's parent must be a LinearLayout, or the
        // cast below throws ClassCastException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = 0;
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) barView.getLayoutParams();
        layoutParams.height = statusBarHeight;
        barView.setLayoutParams(layoutParams);

        ivBack.setOnClickListener(this);
        tvWdgz.setOnClickListener(this);

        list = new ArrayList<>();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so coming back to this screen reloads the levels and rebuilds the
        // pages.
        getGuizuSet();

    }

    // 贵族等级
    private void getGuizuSet() {
        HashMap<String, Object> map = new HashMap<>();

        mOkHttpHelper.post_json(mContext, Url.guizuLevel, map, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                mLevelId = resultBean.levelId;
                endTime = resultBean.endDate;

                if (resultBean.dataList != null) {

                    // Both lists are cleared before they are filled again, so repeated resumes do
                    // not duplicate pages. A null dataList leaves the previous pages in place.
                    list.clear();
                    fragments.clear();

                    list.addAll(resultBean.dataList);

                    for (int i = 0; i < resultBean.dataList.size(); i++) {
                        Bundle bundle = new Bundle();
                        // Each child gets its level item under the key "bean"; putSerializable
                        // requires that item's class to be Serializable.
                        bundle.putSerializable("bean", resultBean.dataList.get(i));

                        GzdjChildFra frg = new GzdjChildFra();
                        frg.setArguments(bundle);

                        fragments.add(frg);

                        // Takes the icon and title of the item whose id equals levelId; for
                        // example, levelId "3" picks the item with id "3". An empty levelId
                        // matches no item.
                        if (!TextUtils.isEmpty(resultBean.levelId) && resultBean.levelId.equals(resultBean.dataList.get(i).id)) {
                            gzIcon = resultBean.dataList.get(i).icon;
                            name = resultBean.dataList.get(i).title;
                        }
                    }

                    initMagicIndicator();
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    /**
     * Sends the same request as getGuizuSet but only refreshes the level id, expiry, icon and
     * name; the pages and tabs are left as they are.
     */
    private void getGzInfo() {
        HashMap<String, Object> map = new HashMap<>();

        mOkHttpHelper.post_json(mContext, Url.guizuLevel, map, new SpotsCallBack<ResultBean>(mContext) {

            @Override
            public void onSuccess(Response response, ResultBean resultBean) {
                mLevelId = resultBean.levelId;
                endTime = resultBean.endDate;

                if (resultBean.dataList != null) {
                    for (int i = 0; i < resultBean.dataList.size(); i++) {
                        if (!TextUtils.isEmpty(resultBean.levelId) && resultBean.levelId.equals(resultBean.dataList.get(i).id)) {
                            gzIcon = resultBean.dataList.get(i).icon;
                            name = resultBean.dataList.get(i).title;
                        }
                    }
                }
            }

            @Override
            public void onError(Response response, int code, Exception e) {

            }
        });
    }

    private void initMagicIndicator() {
        // The first call creates the pager adapter and attaches it. Later calls hand the refilled
        // fragments list to the same adapter and notify it.
        if (pagerAdapter == null) {

            pagerAdapter = new MyPagerAdapter(getChildFragmentManager());
            pagerAdapter.setFragments(fragments);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setFragments(fragments);
            pagerAdapter.notifyDataSetChanged();
        }

        // The navigator is also built only once. Its adapter reads fragments.size() and list each
        // time, so notifyDataSetChanged picks up the refreshed data.
        if (commonNavigator == null) {
            commonNavigator = new CommonNavigator(getContext());

            commonNavigator.setScrollPivotX(0.65f);
            // 铺满
            commonNavigator.setAdjustMode(true);

            commonNavigator.setAdapter(new CommonNavigatorAdapter() {

                @Override
                public int getCount() {
                    return fragments.size();
                }

                @Override
                public IPagerTitleView getTitleView(Context context, final int index) {

                    ColorFlipPagerTitleView13 simplePagerTitleView = new ColorFlipPagerTitleView13(context);
                    // Safe by index because list and fragments are both filled from the same
                    // dataList, so they have the same size.
                    simplePagerTitleView.setText(list.get(index).title);

                    simplePagerTitleView.setNormalColor(Color.parseColor("#546088"));
                    simplePagerTitleView.setSelectedColor(Color.parseColor("#EAEDF8"));

                    simplePagerTitleView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            // Tapping a tab moves the pager; the other direction, pager to tabs,
                            // comes from ViewPagerHelper.bind below.
                            viewPager.setCurrentItem(index);

                        }
                    });

                    simplePagerTitleView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                    return simplePagerTitleView;
                }

                @Override
                public IPagerIndicator getIndicator(Context context) {
                    LinePagerIndicator indicator = new LinePagerIndicator(context);
                    // MODE_EXACTLY draws the underline at the fixed 15dp width set below, 2dp high
                    // with 1dp rounded ends.
                    indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    indicator.setLineHeight(UIUtil.dip2px(context, 2));
                    indicator.setLineWidth(UIUtil.dip2px(context, 15));
                    indicator.setRoundRadius(UIUtil.dip2px(context, 1));
                    indicator.setStartInterpolator(new AccelerateInterpolator());
                    indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));

                    indicator.setColors(Color.parseColor("#EAEDF8"));
                    return indicator;
                }

            });

            magicIndicator.setNavigator(commonNavigator);

        } else {
            commonNavigator.notifyDataSetChanged();
        }

        // Runs on every rebuild, so the indicator is bound to the pager again each time the levels
        // are reloaded.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ivBack:
                act.finishSelf();
                break;

            case R.id.tvWdgz:
                // Without a level id, a toast is shown instead of opening WdgzFra. The icon and
                // name passed on may be null if no level matched.
                if (StringUtil.isNoEmpty(mLevelId)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("icon", gzIcon);
                    bundle.putString("endTime", endTime);
                    bundle.putString("name", name);

                    ActivitySwitcher.startFragment(act, WdgzFra.class, bundle);
                } else {
                    ToastUtil.show("暂未开通贵族");
                }

                break;

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * On a WxPaySusEvent, refreshes the user's level fields through getGzInfo. ThreadMode.MAIN
     * delivers the event on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WxPaySusEvent event) {
        getGzInfo();
    }
}
