/*
 * Binds the seven view fields of LtqpFra from an inflated layout and clears them again. Every id
 * comes from the app's R class. The constructor fails if any view is missing or has the wrong
 * type, and unbind nulls all seven fields and drops the fragment reference.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class LtqpFra_ViewBinding implements Unbinder {
  private LtqpFra target;

  public LtqpFra_ViewBinding(LtqpFra target, View source) {
    this.target = target;

    target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    target.tvSelectIcon = Utils.findRequiredViewAsType(source, R.id.tvSelectIcon, "field 'tvSelectIcon'", ImageView.class);
    target.tvSelectName = Utils.findRequiredViewAsType(source, R.id.tvSelectName, "field 'tvSelectName'", TextView.class);
    target.tvZuanshi = Utils.findRequiredViewAsType(source, R.id.tvZuanshi, "field 'tvZuanshi'", TextView.class);
    target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
  }

  @Override
  public void unbind() {
    LtqpFra target = this.target;
    // A second unbind throws, because the target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvType = null;
    target.rvList = null;
    target.tvBuy = null;
    target.tvSelectIcon = null;
    target.tvSelectName = null;
    target.tvZuanshi = null;
    target.tvZhenzhu = null;
  }
}
