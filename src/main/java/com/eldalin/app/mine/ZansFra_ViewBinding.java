/*
 * Looks up ZansFra's five annotated views in the inflated root and assigns them to its fields,
 * then clears those fields again on unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.baselibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class ZansFra_ViewBinding implements Unbinder {
  private ZansFra target;

  public ZansFra_ViewBinding(ZansFra target, View source) {
    this.target = target;

    // recyclerView and llNoData come from the base library's R while the other three use the app's
    // R, matching the ids in ZansFra's annotations. Each lookup throws if the view is missing or
    // has another type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ZansFra target = this.target;
    // A second unbind fails instead of passing silently, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
  }
}
