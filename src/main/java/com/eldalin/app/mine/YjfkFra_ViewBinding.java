/*
 * Binds YjfkFra's type grid, text box, counter and submit button from its layout by id. Each
 * lookup fails immediately when the id is absent or the view has a different class. unbind clears
 * all four and can run once; a second call throws because target was nulled.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class YjfkFra_ViewBinding implements Unbinder {
  private YjfkFra target;

  public YjfkFra_ViewBinding(YjfkFra target, View source) {
    this.target = target;

    target.rvType = Utils.findRequiredViewAsType(source, R.id.rvType, "field 'rvType'", RecyclerView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tvNum, "field 'tvNum'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tvSubmit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    YjfkFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvType = null;
    target.etContent = null;
    target.tvNum = null;
    target.tvSubmit = null;
  }
}
