/*
 * Binder for ChangePhoneFra, with the same ids and fields as the ChangePhoneFra2 binder: the
 * constructor fills five view fields from source, unbind nulls them again, and only one unbind may
 * happen.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class ChangePhoneFra_ViewBinding implements Unbinder {
  private ChangePhoneFra target;

  public ChangePhoneFra_ViewBinding(ChangePhoneFra target, View source) {
    this.target = target;

    // Each lookup runs in source, with the view cast to the given class; the quoted name labels
    // any failure.
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePhoneFra target = this.target;
    // The first unbind nulls target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.etPhone = null;
    target.tvConfirm = null;
  }
}
