/*
 * Connects ZzhqFra's annotated view fields to views in the inflated layout and later clears them;
 * ButterKnife.bind in ZzhqFra finds this class by name and constructs it with the fragment and
 * root view. Resource ids mix the imported baselibrary R and the app's R, matching each @BindView.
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

public class ZzhqFra_ViewBinding implements Unbinder {
  private ZzhqFra target;

  public ZzhqFra_ViewBinding(ZzhqFra target, View source) {
    this.target = target;

    // Each lookup is required: a missing view or one of the wrong type fails at bind time, with
    // the quoted field name in the message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    ZzhqFra target = this.target;
    // target is cleared before the fields, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
  }
}
