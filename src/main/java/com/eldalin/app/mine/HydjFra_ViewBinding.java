/*
 * Connects HydjFra's two grids to an inflated view and later clears them. The constructor looks up
 * each required id as a RecyclerView. unbind may run only once: it nulls the stored target and
 * both fields.
 */
package com.eldalin.app.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class HydjFra_ViewBinding implements Unbinder {
  private HydjFra target;

  public HydjFra_ViewBinding(HydjFra target, View source) {
    this.target = target;

    target.rvRhsj = Utils.findRequiredViewAsType(source, R.id.rvRhsj, "field 'rvRhsj'", RecyclerView.class);
    target.rvDjtq = Utils.findRequiredViewAsType(source, R.id.rvDjtq, "field 'rvDjtq'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HydjFra target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRhsj = null;
    target.rvDjtq = null;
  }
}
