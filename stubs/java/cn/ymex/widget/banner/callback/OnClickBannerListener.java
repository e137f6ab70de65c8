// Stand-in for cn.ymex banner's OnClickBannerListener (cn.ymex.widget.banner.callback): a tapped page.
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface OnClickBannerListener<V extends View, T> {
    void onClickBanner(V view, T data, int position);
}
