/*
 * Fills four view fields of a HeadImgDialogFra from its inflated layout and clears them again on
 * unbind, so the fragment drops its references to views that have been destroyed.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class HeadImgDialogFra_ViewBinding implements Unbinder {
  private HeadImgDialogFra target;

  public HeadImgDialogFra_ViewBinding(HeadImgDialogFra target, View source) {
    this.target = target;

    // Throws if source lacks this id or the view is not a TextView; the quoted text names the
    // field in that error.
    target.tvPz = Utils.findRequiredViewAsType(source, R.id.tvPz, "field 'tvPz'", TextView.class);
    target.tvXc = Utils.findRequiredViewAsType(source, R.id.tvXc, "field 'tvXc'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.llHeadHint = Utils.findRequiredViewAsType(source, R.id.llHeadHint, "field 'llHeadHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    HeadImgDialogFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a second unbind call reaches the exception
    // above.
    this.target = null;

    target.tvPz = null;
    target.tvXc = null;
    target.tvCancel = null;
    target.llHeadHint = null;
  }
}
