/*
 * Resolves each annotated view of WdqbFra from the inflated root and stores it in the matching
 * field, and unbind nulls all fourteen fields again. A lookup throws when an id is missing or the
 * view has the wrong type, naming the field in the message, so WdqbFra.initView can rely on every
 * bound field being set. unbind nulls its own target first, so only the first call succeeds.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class WdqbFra_ViewBinding implements Unbinder {
  private WdqbFra target;

  /**
   * Must run on the UI thread, before initView reads any of these fields.
   */
  @UiThread
  public WdqbFra_ViewBinding(WdqbFra target, View source) {
    this.target = target;

    // barView and bgView are fetched as plain View with no type check; the fragment only changes
    // their layout params and background.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.bgView = Utils.findRequiredView(source, R.id.bgView, "field 'bgView'");
    target.naviTitle = Utils.findRequiredViewAsType(source, R.id.navi_title, "field 'naviTitle'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvFwsx = Utils.findRequiredViewAsType(source, R.id.tvFwsx, "field 'tvFwsx'", TextView.class);
    target.llZs = Utils.findRequiredViewAsType(source, R.id.llZs, "field 'llZs'", LinearLayout.class);
    target.tvJymx = Utils.findRequiredViewAsType(source, R.id.tvJymx, "field 'tvJymx'", TextView.class);
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvLwhq = Utils.findRequiredViewAsType(source, R.id.tvLwhq, "field 'tvLwhq'", TextView.class);
    target.llZz = Utils.findRequiredViewAsType(source, R.id.llZz, "field 'llZz'", LinearLayout.class);
    target.tvCharge = Utils.findRequiredViewAsType(source, R.id.tvCharge, "field 'tvCharge'", TextView.class);
    target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
    target.tvCzxy = Utils.findRequiredViewAsType(source, R.id.tvCzxy, "field 'tvCzxy'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled, and nulling it first
    // makes any repeated call fail at the check.
    WdqbFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barView = null;
    target.ivBack = null;
    target.bgView = null;
    target.naviTitle = null;
    target.viewPager = null;
    target.tvFwsx = null;
    target.llZs = null;
    target.tvJymx = null;
    target.rvList = null;
    target.tvLwhq = null;
    target.llZz = null;
    target.tvCharge = null;
    target.cbAgree = null;
    target.tvCzxy = null;
  }
}
