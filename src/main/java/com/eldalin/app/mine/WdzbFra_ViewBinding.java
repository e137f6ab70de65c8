/*
 * Connects WdzbFra's annotated view fields to the views in an inflated layout and later clears
 * them. The constructor looks up each view by id in source and throws an exception naming the
 * field if a view is missing or has the wrong type. unbind sets every field back to null and may
 * be called only once.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class WdzbFra_ViewBinding implements Unbinder {
  private WdzbFra target;

  @UiThread
  public WdzbFra_ViewBinding(WdzbFra target, View source) {
    this.target = target;

    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    // recyclerView and llNoData use ids from the base library's R class, while the other ids come
    // from the app's own R.
    target.recyclerView = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WdzbFra target = this.target;
    // A null target shows the bindings were already released, so a second unbind throws instead of
    // passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barView = null;
    target.ivBack = null;
    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
  }
}
