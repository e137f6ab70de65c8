/*
 * Connects BuyDialogFra's annotated view fields to the views inside its inflated layout and clears
 * them again. The constructor looks up each id in the given source view, checks its type and
 * stores it on the target. ButterKnife.bind in the dialog's onCreateView returns this object as
 * the Unbinder. unbind is called from onDestroyView; it drops the target and sets every view field
 * back to null. BuyDialogFra's null check in the userInfo callback relies on that.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class BuyDialogFra_ViewBinding implements Unbinder {
  private BuyDialogFra target;

  /**
   * Each lookup throws if the id is missing or the view has another type, and the quoted string
   * names the field in that message. ivIcon's id comes from the base library's R class rather than
   * the app's.
   */
  public BuyDialogFra_ViewBinding(BuyDialogFra target, View source) {
    this.target = target;

    target.rbZs = Utils.findRequiredViewAsType(source, R.id.rbZs, "field 'rbZs'", RadioButton.class);
    target.rvZz = Utils.findRequiredViewAsType(source, R.id.rvZz, "field 'rvZz'", RadioButton.class);
    target.rgPayType = Utils.findRequiredViewAsType(source, R.id.rgPayType, "field 'rgPayType'", RadioGroup.class);
    target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
    target.tvCz = Utils.findRequiredViewAsType(source, R.id.tvCz, "field 'tvCz'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvZuanshi = Utils.findRequiredViewAsType(source, R.id.tvZuanshi, "field 'tvZuanshi'", TextView.class);
    target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
    target.tvDays = Utils.findRequiredViewAsType(source, R.id.tvDays, "field 'tvDays'", TextView.class);
    target.tvZuanshiPay = Utils.findRequiredViewAsType(source, R.id.tvZuanshiPay, "field 'tvZuanshiPay'", TextView.class);
    target.tvZhenzhuPay = Utils.findRequiredViewAsType(source, R.id.tvZhenzhuPay, "field 'tvZhenzhuPay'", TextView.class);
    target.tvZuanshiUser = Utils.findRequiredViewAsType(source, R.id.tvZuanshiUser, "field 'tvZuanshiUser'", TextView.class);
    target.tvZhenzhuUser = Utils.findRequiredViewAsType(source, R.id.tvZhenzhuUser, "field 'tvZhenzhuUser'", TextView.class);
  }

  @Override
  public void unbind() {
    BuyDialogFra target = this.target;
    // A second unbind throws instead of passing silently, because the first call already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields, so this binding no longer holds the fragment even while
    // the fields are being reset.
    this.target = null;

    target.rbZs = null;
    target.rvZz = null;
    target.rgPayType = null;
    target.tvBuy = null;
    target.tvCz = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvZuanshi = null;
    target.tvZhenzhu = null;
    target.tvDays = null;
    target.tvZuanshiPay = null;
    target.tvZhenzhuPay = null;
    target.tvZuanshiUser = null;
    target.tvZhenzhuUser = null;
  }
}
