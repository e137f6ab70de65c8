/*
 * Binds TxjlFra's five annotated views and clears them again. Ids come from two R classes: the
 * imported base library R for recyclerView and llNoData, and the app's R, written out in full, for
 * the other three, just as TxjlFra's annotations do.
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

public class TxjlFra_ViewBinding implements Unbinder {
  private TxjlFra target;

  public TxjlFra_ViewBinding(TxjlFra target, View source) {
    this.target = target;

    // Each lookup fails if the layout has no view with that id or the view has another type, so
    // the fra_txjl layout must contain all five.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    TxjlFra target = this.target;
    // Guards against a second unbind, which would find target already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null releases the list, empty-state and refresh views held by the
    // fragment.
    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
  }
}
