/*
 * Acts as the Unbinder for SelectDialogFra. The constructor assigns tvCancel and recyclerView from
 * the inflated view, taking their ids from two different R classes exactly as the fragment's
 * annotations do. unbind sets both fields back to null.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.baselibrary.R;

public class SelectDialogFra_ViewBinding implements Unbinder {
  private SelectDialogFra target;

  public SelectDialogFra_ViewBinding(SelectDialogFra target, View source) {
    this.target = target;

    target.tvCancel = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    SelectDialogFra target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.recyclerView = null;
  }
}
