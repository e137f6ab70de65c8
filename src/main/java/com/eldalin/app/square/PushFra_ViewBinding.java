/*
 * Links each bound PushFra view field to the view with the same id in the inflated layout, and
 * unbind clears them again so the fragment holds no view references afterwards. PushFra gets this
 * binder from ButterKnife.bind and keeps it as its unbinder.
 */
package com.eldalin.app.square;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class PushFra_ViewBinding implements Unbinder {
  private PushFra target;

  public PushFra_ViewBinding(PushFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException naming the field when the id is missing
    // or the view has another type.
    target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    target.tvPush = Utils.findRequiredViewAsType(source, R.id.tvPush, "field 'tvPush'", TextView.class);
    target.etContent = Utils.findRequiredViewAsType(source, R.id.etContent, "field 'etContent'", EditText.class);
    target.rvImages = Utils.findRequiredViewAsType(source, R.id.rvImages, "field 'rvImages'", RecyclerView.class);
    target.cbNm = Utils.findRequiredViewAsType(source, R.id.cbNm, "field 'cbNm'", CheckBox.class);
    target.llHt = Utils.findRequiredViewAsType(source, R.id.llHt, "field 'llHt'", LinearLayout.class);
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    target.llSkyk = Utils.findRequiredViewAsType(source, R.id.llSkyk, "field 'llSkyk'", LinearLayout.class);
    target.tvHt = Utils.findRequiredViewAsType(source, R.id.tvHt, "field 'tvHt'", TextView.class);
    target.tvYinSi = Utils.findRequiredViewAsType(source, R.id.tvYinSi, "field 'tvYinSi'", TextView.class);
  }

  @Override
  public void unbind() {
    PushFra target = this.target;
    // target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvPush = null;
    target.etContent = null;
    target.rvImages = null;
    target.cbNm = null;
    target.llHt = null;
    target.flowLayout = null;
    target.llSkyk = null;
    target.tvHt = null;
    target.tvYinSi = null;
  }
}
