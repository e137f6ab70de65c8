// Stand-in for cn.ymex banner's BindViewCallBack (cn.ymex.widget.banner.callback): fills a page's view with its item.
package cn.ymex.widget.banner.callback;

import android.view.View;

public interface BindViewCallBack<V extends View, T> {
    void bindView(V view, T data, int position);
}
