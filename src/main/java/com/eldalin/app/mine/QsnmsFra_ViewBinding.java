/*
 * Binds QsnmsFra's button and two row layouts by id, checking presence and type. unbind nulls them
 * and the target, so a second call throws.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class QsnmsFra_ViewBinding implements Unbinder {
  private QsnmsFra target;

  public QsnmsFra_ViewBinding(QsnmsFra target, View source) {
    this.target = target;

    target.tvBtn = Utils.findRequiredViewAsType(source, R.id.tvBtn, "field 'tvBtn'", TextView.class);
    target.llSjs = Utils.findRequiredViewAsType(source, R.id.llSjs, "field 'llSjs'", LinearLayout.class);
    target.llJysd = Utils.findRequiredViewAsType(source, R.id.llJysd, "field 'llJysd'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    QsnmsFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvBtn = null;
    target.llSjs = null;
    target.llJysd = null;
  }
}
