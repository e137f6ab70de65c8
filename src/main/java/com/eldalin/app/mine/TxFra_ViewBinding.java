/*
 * Connects TxFra's eleven annotated fields to views in the inflated form layout and disconnects
 * them later. The constructor looks up each id under the given root view and checks its type
 * through ButterKnife's Utils, which fails on a missing or mismatched view. unbind checks that it
 * has not already run, forgets the fragment, and sets each view reference back to null.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class TxFra_ViewBinding implements Unbinder {
  private TxFra target;

  /**
   * Lookups run in field order, and the first missing or mismatched view throws. Because of that,
   * onCreateView never reaches TxFra.initView with a partly bound form.
   */
  public TxFra_ViewBinding(TxFra target, View source) {
    this.target = target;

    target.etZuanshi = Utils.findRequiredViewAsType(source, R.id.etZuanshi, "field 'etZuanshi'", EditText.class);
    target.tvAll = Utils.findRequiredViewAsType(source, R.id.tvAll, "field 'tvAll'", TextView.class);
    target.etBankKaihuhang = Utils.findRequiredViewAsType(source, R.id.etBankKaihuhang, "field 'etBankKaihuhang'", EditText.class);
    target.etBankKahao = Utils.findRequiredViewAsType(source, R.id.etBankKahao, "field 'etBankKahao'", EditText.class);
    target.etBankChikaren = Utils.findRequiredViewAsType(source, R.id.etBankChikaren, "field 'etBankChikaren'", EditText.class);
    target.llBankInfo = Utils.findRequiredViewAsType(source, R.id.llBankInfo, "field 'llBankInfo'", LinearLayout.class);
    target.tvTx = Utils.findRequiredViewAsType(source, R.id.tvTx, "field 'tvTx'", TextView.class);
    target.tvTxjl = Utils.findRequiredViewAsType(source, R.id.tvTxjl, "field 'tvTxjl'", TextView.class);
    target.tvHqjl = Utils.findRequiredViewAsType(source, R.id.tvHqjl, "field 'tvHqjl'", TextView.class);
    target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
    target.tvTxInfo = Utils.findRequiredViewAsType(source, R.id.tvTxInfo, "field 'tvTxInfo'", TextView.class);
  }

  @Override
  public void unbind() {
    TxFra target = this.target;
    // A repeated unbind throws here, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null stops the fragment from keeping the form's views, and any text in
    // the inputs, reachable once the views are unbound.
    target.etZuanshi = null;
    target.tvAll = null;
    target.etBankKaihuhang = null;
    target.etBankKahao = null;
    target.etBankChikaren = null;
    target.llBankInfo = null;
    target.tvTx = null;
    target.tvTxjl = null;
    target.tvHqjl = null;
    target.tvZhenzhu = null;
    target.tvTxInfo = null;
  }
}
