/*
 * Fills the thirteen @BindView fields of PkDjDialogFra from its inflated view and nulls them all
 * again in unbind. ButterKnife.bind in PkDjDialogFra locates this class by name and keeps the
 * instance as the fragment's Unbinder.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class PkDjDialogFra_ViewBinding implements Unbinder {
  private PkDjDialogFra target;

  public PkDjDialogFra_ViewBinding(PkDjDialogFra target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type, with the
    // quoted text naming the field. A layout that lacks any of these views therefore fails as soon
    // as the dialog's view is bound.
    target.tvCkbd = Utils.findRequiredViewAsType(source, R.id.tvCkbd, "field 'tvCkbd'", TextView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.ivLevelIcon = Utils.findRequiredViewAsType(source, R.id.ivLevelIcon, "field 'ivLevelIcon'", ImageView.class);
    target.ivStar01 = Utils.findRequiredViewAsType(source, R.id.ivStar01, "field 'ivStar01'", ImageView.class);
    target.ivStar02 = Utils.findRequiredViewAsType(source, R.id.ivStar02, "field 'ivStar02'", ImageView.class);
    target.ivStar03 = Utils.findRequiredViewAsType(source, R.id.ivStar03, "field 'ivStar03'", ImageView.class);
    target.tvNeedJingYan = Utils.findRequiredViewAsType(source, R.id.tvNeedJingYan, "field 'tvNeedJingYan'", TextView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.tvWin = Utils.findRequiredViewAsType(source, R.id.tvWin, "field 'tvWin'", TextView.class);
    target.tvShenglv = Utils.findRequiredViewAsType(source, R.id.tvShenglv, "field 'tvShenglv'", TextView.class);
    // ivIcon is resolved with the base library's R to match the @BindView on the fragment, while
    // every other id uses the app's R.
    target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
    target.ivStar04 = Utils.findRequiredViewAsType(source, R.id.ivStar04, "field 'ivStar04'", ImageView.class);
    target.ivStar05 = Utils.findRequiredViewAsType(source, R.id.ivStar05, "field 'ivStar05'", ImageView.class);
  }

  @Override
  public void unbind() {
    PkDjDialogFra target = this.target;
    // A second unbind call fails here because the target is cleared before the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields is what lets PkDjDialogFra's network callback detect a destroyed view
    // through ivLevelIcon.
    target.tvCkbd = null;
    target.tvNickName = null;
    target.ivLevelIcon = null;
    target.ivStar01 = null;
    target.ivStar02 = null;
    target.ivStar03 = null;
    target.tvNeedJingYan = null;
    target.tvNo = null;
    target.tvWin = null;
    target.tvShenglv = null;
    target.ivIcon = null;
    target.ivStar04 = null;
    target.ivStar05 = null;
  }
}
