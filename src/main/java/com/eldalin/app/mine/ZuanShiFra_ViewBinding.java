/*
 * ButterKnife binding for ZuanShiFra that fills tvZuanshi from the inflated view and nulls it in
 * unbind. findRequiredViewAsType fails if the id is absent or the view is not a TextView, and
 * calling unbind twice throws.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class ZuanShiFra_ViewBinding implements Unbinder {
  private ZuanShiFra target;

  public ZuanShiFra_ViewBinding(ZuanShiFra target, View source) {
    this.target = target;

    target.tvZuanshi = Utils.findRequiredViewAsType(source, R.id.tvZuanshi, "field 'tvZuanshi'", TextView.class);
  }

  @Override
  public void unbind() {
    ZuanShiFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvZuanshi = null;
  }
}
