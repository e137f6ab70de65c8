/*
 * Butter Knife binding for CfdjFra: the constructor finds both RecyclerViews in the inflated
 * layout and stores them on the fragment, and unbind sets those fields back to null.
 */
package com.eldalin.app.mine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class CfdjFra_ViewBinding implements Unbinder {
  private CfdjFra target;

  public CfdjFra_ViewBinding(CfdjFra target, View source) {
    this.target = target;

    target.rvRhsj = Utils.findRequiredViewAsType(source, R.id.rvRhsj, "field 'rvRhsj'", RecyclerView.class);
    target.rvDjtq = Utils.findRequiredViewAsType(source, R.id.rvDjtq, "field 'rvDjtq'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CfdjFra target = this.target;
    // The target is dropped on the first call, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvRhsj = null;
    target.rvDjtq = null;
  }
}
