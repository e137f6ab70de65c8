/*
 * Connects HotFra's view fields to views in an inflated layout and later releases them. The
 * constructor finds each required view by id and casts it to the field's type. Some ids come from
 * the base library's resources and some from the app's. unbind() must run at most once per
 * binding: it nulls every field and drops the stored fragment, and a second call throws.
 */
package com.eldalin.app.square;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.ymex.widget.banner.Banner;

import com.dorrivik.baselibrary.R;
import com.dorrivik.baselibrary.indicator.TitleIndicatorLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class HotFra_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind(), and doubles as the already-unbound marker.
   */
  private HotFra target;

  /**
   * Each lookup fails with an exception naming the field if its id is absent or the view has
   * another type, so the layout must contain all seven views.
   */
  public HotFra_ViewBinding(HotFra target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TitleIndicatorLayout.class);
  }

  @Override
  public void unbind() {
    HotFra target = this.target;
    // Repeated unbind calls are rejected rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding keeps no reference to the fragment afterwards.
    this.target = null;

    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
    target.banner = null;
    target.indicator = null;
  }
}
