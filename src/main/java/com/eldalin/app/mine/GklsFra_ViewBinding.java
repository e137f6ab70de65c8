/*
 * Finds each view that GklsFra declares with @BindView in the inflated root, assigns it to the
 * fragment's field, and clears those fields on unbind. Each id comes from the library's R or the
 * app's R exactly as in the annotations, and findRequiredViewAsType throws when a view is missing
 * or of another type.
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

public class GklsFra_ViewBinding implements Unbinder {
  private GklsFra target;

  public GklsFra_ViewBinding(GklsFra target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    GklsFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind hit the check above and throw.
    this.target = null;

    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
  }
}
