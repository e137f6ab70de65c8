/*
 * Fills ConfirmPwsFra's code box and button fields from its layout by id, failing at once if
 * either view is missing or of another class, and nulls both on unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.view.ActivationCodeBox;

public class ConfirmPwsFra_ViewBinding implements Unbinder {
  private ConfirmPwsFra target;

  public ConfirmPwsFra_ViewBinding(ConfirmPwsFra target, View source) {
    this.target = target;

    target.activationCode = Utils.findRequiredViewAsType(source, R.id.activationCode, "field 'activationCode'", ActivationCodeBox.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tvBtn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    ConfirmPwsFra target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activationCode = null;
    target.tvBtn = null;
  }
}
