/*
 * Acts as the Unbinder for SelectHtDialogFra. The constructor looks up ivClose and the
 * MaxHeightRecyclerview in the inflated view and assigns them to the fragment. unbind clears both,
 * so the fragment holds no views after onDestroyView.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.widget.MaxHeightRecyclerview;

public class SelectHtDialogFra_ViewBinding implements Unbinder {
  private SelectHtDialogFra target;

  public SelectHtDialogFra_ViewBinding(SelectHtDialogFra target, View source) {
    this.target = target;

    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.recyclerView, "field 'recyclerView'", MaxHeightRecyclerview.class);
  }

  @Override
  public void unbind() {
    SelectHtDialogFra target = this.target;
    // Guards against unbinding twice: target is set to null before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.recyclerView = null;
  }
}
