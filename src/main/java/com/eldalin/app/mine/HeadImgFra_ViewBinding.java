/*
 * Connects HeadImgFra's image view and change button to an inflated view and later clears them.
 * The constructor looks up each required id and casts it to the field's type. unbind may run only
 * once: it nulls the stored target and both fields.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class HeadImgFra_ViewBinding implements Unbinder {
  private HeadImgFra target;

  public HeadImgFra_ViewBinding(HeadImgFra target, View source) {
    this.target = target;

    target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", ImageView.class);
    target.tvGh = Utils.findRequiredViewAsType(source, R.id.tvGh, "field 'tvGh'", TextView.class);
  }

  @Override
  public void unbind() {
    HeadImgFra target = this.target;
    // A second unbind finds target already null and throws instead of clearing anything.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivHead = null;
    target.tvGh = null;
  }
}
