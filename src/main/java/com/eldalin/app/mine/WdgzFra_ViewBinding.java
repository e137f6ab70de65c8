/*
 * Looks up each annotated view of WdgzFra in the inflated root by id and stores it in the matching
 * field, and unbind nulls those fields again. The constructor runs on the UI thread and must
 * finish before WdgzFra touches a bound view; a missing id or a view of the wrong type makes the
 * lookup throw, naming the field in its message. unbind works once only.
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

public class WdgzFra_ViewBinding implements Unbinder {
  private WdgzFra target;

  @UiThread
  public WdgzFra_ViewBinding(WdgzFra target, View source) {
    this.target = target;

    // barView is fetched as a plain View with no type check, since the fragment only changes its
    // layout params.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WdgzFra target = this.target;
    // Because target was nulled on the first call, a repeated unbind fails here.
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
