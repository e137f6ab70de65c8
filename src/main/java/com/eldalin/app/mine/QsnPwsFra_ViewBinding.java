/*
 * Binds QsnPwsFra's four view fields by id, checking each for presence and type. unbind clears
 * them and the target, and throws if called a second time.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.view.ActivationCodeBox;

public class QsnPwsFra_ViewBinding implements Unbinder {
  private QsnPwsFra target;

  public QsnPwsFra_ViewBinding(QsnPwsFra target, View source) {
    this.target = target;

    // A missing id or a view of another class throws IllegalStateException during binding.
    target.activationCode = Utils.findRequiredViewAsType(source, R.id.activationCode, "field 'activationCode'", ActivationCodeBox.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tvBtn, "field 'tvBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    QsnPwsFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.activationCode = null;
    target.tvTitle = null;
    target.tvHint = null;
    target.tvBtn = null;
  }
}
