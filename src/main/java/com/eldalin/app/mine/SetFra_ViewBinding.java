/*
 * Connects SetFra's annotated fields to the views of its inflated layout and later disconnects
 * them. The constructor looks up each view by id under the given root and assigns it, and
 * ButterKnife's Utils fails if a view is missing or has another type. unbind sets all ten
 * references back to null and may run only once per binding.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class SetFra_ViewBinding implements Unbinder {
  private SetFra target;

  /**
   * The quoted field descriptions only feed the failure message, so they should match the field
   * names in SetFra.
   */
  public SetFra_ViewBinding(SetFra target, View source) {
    this.target = target;

    target.llYjfk = Utils.findRequiredViewAsType(source, R.id.llYjfk, "field 'llYjfk'", LinearLayout.class);
    target.llYhxy = Utils.findRequiredViewAsType(source, R.id.llYhxy, "field 'llYhxy'", LinearLayout.class);
    target.tvLogout = Utils.findRequiredViewAsType(source, R.id.tvLogout, "field 'tvLogout'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tvPhone, "field 'tvPhone'", TextView.class);
    target.llDlmm = Utils.findRequiredViewAsType(source, R.id.llDlmm, "field 'llDlmm'", LinearLayout.class);
    target.llSmrz = Utils.findRequiredViewAsType(source, R.id.llSmrz, "field 'llSmrz'", LinearLayout.class);
    target.llYszc = Utils.findRequiredViewAsType(source, R.id.llYszc, "field 'llYszc'", LinearLayout.class);
    target.llGywm = Utils.findRequiredViewAsType(source, R.id.llGywm, "field 'llGywm'", LinearLayout.class);
    target.llZxzh = Utils.findRequiredViewAsType(source, R.id.llZxzh, "field 'llZxzh'", LinearLayout.class);
    target.llChangePhone = Utils.findRequiredViewAsType(source, R.id.llChangePhone, "field 'llChangePhone'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SetFra target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the fragment from keeping the old layout's views reachable after
    // unbinding.
    target.llYjfk = null;
    target.llYhxy = null;
    target.tvLogout = null;
    target.tvPhone = null;
    target.llDlmm = null;
    target.llSmrz = null;
    target.llYszc = null;
    target.llGywm = null;
    target.llZxzh = null;
    target.llChangePhone = null;
  }
}
