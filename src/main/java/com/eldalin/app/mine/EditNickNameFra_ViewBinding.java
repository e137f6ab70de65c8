/*
 * Assigns EditNickNameFra's name field and hint text from the inflated layout, and clears both in
 * unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class EditNickNameFra_ViewBinding implements Unbinder {
  private EditNickNameFra target;

  public EditNickNameFra_ViewBinding(EditNickNameFra target, View source) {
    this.target = target;

    target.edtName = Utils.findRequiredViewAsType(source, R.id.edtName, "field 'edtName'", EditText.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tvHint, "field 'tvHint'", TextView.class);
  }

  @Override
  public void unbind() {
    EditNickNameFra target = this.target;
    // target doubles as the bound flag: once it is null, any further unbind throws instead of
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edtName = null;
    target.tvHint = null;
  }
}
