/*
 * Connects GzdjFra's grid and buy button to an inflated view and later clears them. The
 * constructor looks up each required id and casts it to the field's type. unbind may run only
 * once: it nulls the stored target and both fields.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class GzdjFra_ViewBinding implements Unbinder {
  private GzdjFra target;

  public GzdjFra_ViewBinding(GzdjFra target, View source) {
    this.target = target;

    target.rvDjtq = Utils.findRequiredViewAsType(source, R.id.rvDjtq, "field 'rvDjtq'", RecyclerView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
  }

  @Override
  public void unbind() {
    GzdjFra target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDjtq = null;
    target.tvBuy = null;
  }
}
