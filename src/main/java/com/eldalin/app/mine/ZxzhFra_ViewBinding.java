/*
 * ButterKnife binding for ZxzhFra. The constructor resolves each of the 21 annotated views from
 * the inflated layout and assigns them straight into the fragment's package-visible fields, and
 * unbind reverses this. findRequiredViewAsType throws if an id is missing from the layout or its
 * view is not of the requested class, so the layout must contain every id listed here. The target
 * reference also serves as a state flag: it is non-null while bound, and unbind sets it to null so
 * that a second call throws IllegalStateException.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ZxzhFra_ViewBinding implements Unbinder {
  private ZxzhFra target;

  public ZxzhFra_ViewBinding(ZxzhFra target, View source) {
    this.target = target;

    target.tvNext = Utils.findRequiredViewAsType(source, R.id.tvNext, "field 'tvNext'", TextView.class);
    target.etInfo = Utils.findRequiredViewAsType(source, R.id.etInfo, "field 'etInfo'", EditText.class);
    // ivIcon's id comes from the base library's R class, not the app's, matching the @BindView on
    // that field.
    target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tvIdNo, "field 'tvIdNo'", TextView.class);
    target.tvGzdj = Utils.findRequiredViewAsType(source, R.id.tvGzdj, "field 'tvGzdj'", TextView.class);
    target.tvCfdj = Utils.findRequiredViewAsType(source, R.id.tvCfdj, "field 'tvCfdj'", TextView.class);
    // The eleven reason checkboxes. ZxzhFra.initView attaches its listeners to these, so they must
    // be set before it runs.
    target.cb01 = Utils.findRequiredViewAsType(source, R.id.cb01, "field 'cb01'", CheckBox.class);
    target.cb02 = Utils.findRequiredViewAsType(source, R.id.cb02, "field 'cb02'", CheckBox.class);
    target.cb03 = Utils.findRequiredViewAsType(source, R.id.cb03, "field 'cb03'", CheckBox.class);
    target.cb04 = Utils.findRequiredViewAsType(source, R.id.cb04, "field 'cb04'", CheckBox.class);
    target.cb05 = Utils.findRequiredViewAsType(source, R.id.cb05, "field 'cb05'", CheckBox.class);
    target.cb06 = Utils.findRequiredViewAsType(source, R.id.cb06, "field 'cb06'", CheckBox.class);
    target.cb07 = Utils.findRequiredViewAsType(source, R.id.cb07, "field 'cb07'", CheckBox.class);
    target.cb08 = Utils.findRequiredViewAsType(source, R.id.cb08, "field 'cb08'", CheckBox.class);
    target.cb09 = Utils.findRequiredViewAsType(source, R.id.cb09, "field 'cb09'", CheckBox.class);
    target.cb10 = Utils.findRequiredViewAsType(source, R.id.cb10, "field 'cb10'", CheckBox.class);
    target.cb11 = Utils.findRequiredViewAsType(source, R.id.cb11, "field 'cb11'", CheckBox.class);
    target.tvZuanshi = Utils.findRequiredViewAsType(source, R.id.tvZuanshi, "field 'tvZuanshi'", TextView.class);
    target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
    target.tvNumHint = Utils.findRequiredViewAsType(source, R.id.tvNumHint, "field 'tvNumHint'", TextView.class);
  }

  @Override
  public void unbind() {
    // Reads target into a local before clearing the field, so the fragment's views can still be
    // nulled after the guard marks the binding as released.
    ZxzhFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the views, so code that uses them
    // after unbind will see null.
    target.tvNext = null;
    target.etInfo = null;
    target.ivIcon = null;
    target.tvName = null;
    target.tvIdNo = null;
    target.tvGzdj = null;
    target.tvCfdj = null;
    target.cb01 = null;
    target.cb02 = null;
    target.cb03 = null;
    target.cb04 = null;
    target.cb05 = null;
    target.cb06 = null;
    target.cb07 = null;
    target.cb08 = null;
    target.cb09 = null;
    target.cb10 = null;
    target.cb11 = null;
    target.tvZuanshi = null;
    target.tvZhenzhu = null;
    target.tvNumHint = null;
  }
}
