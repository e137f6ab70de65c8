/*
 * Binds EditSignFra's single text box from the layout by id and nulls it on unbind; a second
 * unbind throws since target is already cleared.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class EditSignFra_ViewBinding implements Unbinder {
  private EditSignFra target;

  public EditSignFra_ViewBinding(EditSignFra target, View source) {
    this.target = target;

    target.etInfo = Utils.findRequiredViewAsType(source, R.id.etInfo, "field 'etInfo'", EditText.class);
  }

  @Override
  public void unbind() {
    EditSignFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etInfo = null;
  }
}
