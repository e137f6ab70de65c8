/*
 * Resolves ZbscFra's nine annotated views from the inflated root into its fields, all against the
 * app's R, and clears them on unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class ZbscFra_ViewBinding implements Unbinder {
  private ZbscFra target;

  public ZbscFra_ViewBinding(ZbscFra target, View source) {
    this.target = target;

    // barView uses the untyped lookup because its field is a plain View. Every other lookup also
    // checks the view's class, and any missing id throws at bind time.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvWdzb = Utils.findRequiredViewAsType(source, R.id.tvWdzb, "field 'tvWdzb'", TextView.class);
    target.tvTxk = Utils.findRequiredViewAsType(source, R.id.tvTxk, "field 'tvTxk'", TextView.class);
    target.tvLtqp = Utils.findRequiredViewAsType(source, R.id.tvLtqp, "field 'tvLtqp'", TextView.class);
    target.rvTxk = Utils.findRequiredViewAsType(source, R.id.rvTxk, "field 'rvTxk'", RecyclerView.class);
    target.rvLtqp = Utils.findRequiredViewAsType(source, R.id.rvLtqp, "field 'rvLtqp'", RecyclerView.class);
    target.tvTxkMore = Utils.findRequiredViewAsType(source, R.id.tvTxkMore, "field 'tvTxkMore'", TextView.class);
    target.tvLtqpMore = Utils.findRequiredViewAsType(source, R.id.tvLtqpMore, "field 'tvLtqpMore'", TextView.class);
  }

  @Override
  public void unbind() {
    ZbscFra target = this.target;
    // target also marks whether the views are bound. It is nulled first, so a repeated unbind
    // throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference here means the fragment no longer holds the old view hierarchy
    // after its view is gone.
    target.barView = null;
    target.ivBack = null;
    target.tvWdzb = null;
    target.tvTxk = null;
    target.tvLtqp = null;
    target.rvTxk = null;
    target.rvLtqp = null;
    target.tvTxkMore = null;
    target.tvLtqpMore = null;
  }
}
