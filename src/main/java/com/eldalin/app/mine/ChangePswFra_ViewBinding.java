/*
 * Connects ChangePswFra's six view fields to the views in its inflated layout and later releases
 * them. The constructor looks up each id in the source view and assigns the typed view to the
 * fragment. A lookup fails at once if the id is missing or the view has another class. unbind sets
 * every field back to null.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class ChangePswFra_ViewBinding implements Unbinder {
  private ChangePswFra target;

  public ChangePswFra_ViewBinding(ChangePswFra target, View source) {
    this.target = target;

    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.etCode = Utils.findRequiredViewAsType(source, R.id.etCode, "field 'etCode'", EditText.class);
    target.tvGetCode = Utils.findRequiredViewAsType(source, R.id.tvGetCode, "field 'tvGetCode'", TextView.class);
    target.etPsw = Utils.findRequiredViewAsType(source, R.id.etPsw, "field 'etPsw'", EditText.class);
    target.etPsw2 = Utils.findRequiredViewAsType(source, R.id.etPsw2, "field 'etPsw2'", EditText.class);
    target.tvConfirm = Utils.findRequiredViewAsType(source, R.id.tvConfirm, "field 'tvConfirm'", TextView.class);
  }

  @Override
  public void unbind() {
    ChangePswFra target = this.target;
    // A second unbind finds target already null and throws, so the fragment must call it only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.etCode = null;
    target.tvGetCode = null;
    target.etPsw = null;
    target.etPsw2 = null;
    target.tvConfirm = null;
  }
}
