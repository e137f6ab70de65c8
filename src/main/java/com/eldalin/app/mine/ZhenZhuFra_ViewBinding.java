/*
 * ButterKnife binding for ZhenZhuFra. The constructor looks up tvTx and tvZhenzhu in the inflated
 * view and stores them in the fragment's fields, and unbind clears them. A second unbind throws
 * IllegalStateException because target is already null.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class ZhenZhuFra_ViewBinding implements Unbinder {
  private ZhenZhuFra target;

  public ZhenZhuFra_ViewBinding(ZhenZhuFra target, View source) {
    this.target = target;

    target.tvTx = Utils.findRequiredViewAsType(source, R.id.tvTx, "field 'tvTx'", TextView.class);
    target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
  }

  @Override
  public void unbind() {
    ZhenZhuFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTx = null;
    target.tvZhenzhu = null;
  }
}
