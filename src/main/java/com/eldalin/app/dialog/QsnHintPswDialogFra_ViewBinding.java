/*
 * Acts as the Unbinder that ButterKnife.bind returns for QsnHintPswDialogFra. Its constructor
 * looks up activationCode and tvBtn in the inflated view and assigns them to the fragment, and
 * unbind clears them again.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.view.ActivationCodeBox;

public class QsnHintPswDialogFra_ViewBinding implements Unbinder {
  private QsnHintPswDialogFra target;

  public QsnHintPswDialogFra_ViewBinding(QsnHintPswDialogFra target, View source) {
    this.target = target;

    target.activationCode = Utils.findRequiredViewAsType(source, R.id.activationCode, "field 'activationCode'", ActivationCodeBox.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tvBtn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    QsnHintPswDialogFra target = this.target;
    // A second call to unbind fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activationCode = null;
    target.tvBtn = null;
  }
}
