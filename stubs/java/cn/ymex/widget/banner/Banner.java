// Stand-in for cn.ymex banner's Banner (cn.ymex.widget.banner): a ViewPager with one page per item of execute(list),
// each made by the CreateViewCallBack and filled by the BindViewCallBack. An IndicatorAble placed inside the Banner in
// the layout is kept told of the pages.
package cn.ymex.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

import cn.ymex.widget.banner.callback.BindViewCallBack;
import cn.ymex.widget.banner.callback.CreateViewCallBack;
import cn.ymex.widget.banner.callback.OnClickBannerListener;
import cn.ymex.widget.banner.core.IndicatorAble;

@SuppressWarnings({"unchecked", "rawtypes"})
public class Banner extends FrameLayout {
    private final ViewPager viewPager;
    private final List<Object> data = new ArrayList<>();
    private CreateViewCallBack createViewCallBack;
    private BindViewCallBack bindViewCallBack;
    private OnClickBannerListener clickBannerListener;
    private IndicatorAble indicator;

    private final PagerAdapter pagerAdapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return createViewCallBack == null ? 0 : data.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            final View page = createViewCallBack.createView(getContext(), container, position);
            final Object item = data.get(position);
            if (bindViewCallBack != null) bindViewCallBack.bindView(page, item, position);
            page.setOnClickListener(v -> {
                if (clickBannerListener != null) clickBannerListener.onClickBanner(v, item, position);
            });
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Pages are rebuilt on every execute.
            return POSITION_NONE;
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (indicator != null) indicator.onBannerScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                if (indicator != null) indicator.onBannerSelected(position, data.size(), data.get(position));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (indicator != null) indicator.onBannerScrollStateChanged(state);
            }
        });
        // First child, so views placed inside the Banner in the layout draw over the pages.
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof IndicatorAble) {
                indicator = (IndicatorAble) getChildAt(i);
                break;
            }
        }
    }

    public Banner createView(CreateViewCallBack callBack) {
        createViewCallBack = callBack;
        return this;
    }

    public Banner bindView(BindViewCallBack<? extends View, ?> callBack) {
        bindViewCallBack = callBack;
        return this;
    }

    public Banner setOnClickBannerListener(OnClickBannerListener<? extends View, ?> listener) {
        clickBannerListener = listener;
        return this;
    }

    /** Shows one page per item, from the first. */
    public void execute(List<?> items) {
        data.clear();
        if (items != null) data.addAll(items);
        if (indicator != null) indicator.initIndicator(data.size());
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        if (indicator != null && !data.isEmpty()) indicator.onBannerSelected(0, data.size(), data.get(0));
    }
}
