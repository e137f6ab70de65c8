// Stand-in for cn.ymex banner's IndicatorAble (cn.ymex.widget.banner.core): an indicator a Banner keeps told of its pages.
package cn.ymex.widget.banner.core;

public interface IndicatorAble {
    void initIndicator(int count);

    void onBannerSelected(int index, int count, Object data);

    void onBannerScrollStateChanged(int state);

    void onBannerScrolled(int position, float positionOffset, int positionOffsetPixels);
}
