/*
 * Acts as the Unbinder for SelectSexDialogFra. The constructor assigns all eight bound views from
 * the inflated view: the cancel and save texts, plus the icon, label and row for each of the two
 * options. unbind sets the same eight fields back to null.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class SelectSexDialogFra_ViewBinding implements Unbinder {
  private SelectSexDialogFra target;

  public SelectSexDialogFra_ViewBinding(SelectSexDialogFra target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing or the view has a
    // different type. A layout change that breaks a binding therefore shows up here, at bind time.
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tvCancel, "field 'tvCancel'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tvSave, "field 'tvSave'", TextView.class);
    target.ivSexNan = Utils.findRequiredViewAsType(source, R.id.ivSexNan, "field 'ivSexNan'", ImageView.class);
    target.tvNan = Utils.findRequiredViewAsType(source, R.id.tvNan, "field 'tvNan'", TextView.class);
    target.llNan = Utils.findRequiredViewAsType(source, R.id.llNan, "field 'llNan'", LinearLayout.class);
    target.ivSexNv = Utils.findRequiredViewAsType(source, R.id.ivSexNv, "field 'ivSexNv'", ImageView.class);
    target.tvNv = Utils.findRequiredViewAsType(source, R.id.tvNv, "field 'tvNv'", TextView.class);
    target.llNv = Utils.findRequiredViewAsType(source, R.id.llNv, "field 'llNv'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectSexDialogFra target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCancel = null;
    target.tvSave = null;
    target.ivSexNan = null;
    target.tvNan = null;
    target.llNan = null;
    target.ivSexNv = null;
    target.tvNv = null;
    target.llNv = null;
  }
}
