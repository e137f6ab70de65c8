/*
 * Finds ZbscChildFra's five annotated views by id in the inflated root, stores them in its fields
 * and nulls them again on unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class ZbscChildFra_ViewBinding implements Unbinder {
  private ZbscChildFra target;

  public ZbscChildFra_ViewBinding(ZbscChildFra target, View source) {
    this.target = target;

    // barView is looked up without a type check because its field is a plain View. The other four
    // lookups are checked against their field types and throw if the view is absent or mismatched.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvWdzb = Utils.findRequiredViewAsType(source, R.id.tvWdzb, "field 'tvWdzb'", TextView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ZbscChildFra target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barView = null;
    target.ivBack = null;
    target.tvWdzb = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
