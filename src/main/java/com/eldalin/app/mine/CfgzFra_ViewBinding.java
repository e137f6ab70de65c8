/*
 * Butter Knife binding for CfgzFra: the constructor finds the five views by id in the inflated
 * layout and assigns them to the fragment's fields, and unbind sets those fields back to null.
 * barView is fetched as a plain View; the other four are cast to the types their fields declare.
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

public class CfgzFra_ViewBinding implements Unbinder {
  private CfgzFra target;

  public CfgzFra_ViewBinding(CfgzFra target, View source) {
    this.target = target;

    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvWdgz = Utils.findRequiredViewAsType(source, R.id.tvWdgz, "field 'tvWdgz'", TextView.class);
  }

  @Override
  public void unbind() {
    CfgzFra target = this.target;
    // unbind may run only once: clearing target makes a second call throw IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.barView = null;
    target.ivBack = null;
    target.magicIndicator = null;
    target.viewPager = null;
    target.tvWdgz = null;
  }
}
