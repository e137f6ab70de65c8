/*
 * Finds each view GzdjChildFra declares with @BindView in the inflated root, assigns it to the
 * matching field and nulls those fields on unbind. findRequiredViewAsType throws if a view is
 * missing or of the wrong type.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class GzdjChildFra_ViewBinding implements Unbinder {
  private GzdjChildFra target;

  public GzdjChildFra_ViewBinding(GzdjChildFra target, View source) {
    this.target = target;

    target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
    target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
    // ivIcon comes from the library's R while the other ids come from the app's R, as in the
    // annotations.
    target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", ImageView.class);
    target.tvTq = Utils.findRequiredViewAsType(source, R.id.tvTq, "field 'tvTq'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tvPrice, "field 'tvPrice'", TextView.class);
    target.tvXfPrice = Utils.findRequiredViewAsType(source, R.id.tvXfPrice, "field 'tvXfPrice'", TextView.class);
  }

  @Override
  public void unbind() {
    GzdjChildFra target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first turns a second unbind into the exception above.
    this.target = null;

    target.rvList = null;
    target.tvOpen = null;
    target.ivIcon = null;
    target.tvTq = null;
    target.tvPrice = null;
    target.tvXfPrice = null;
  }
}
