/*
 * Connects EditUserInfoFra's annotated fields to the views of an inflated layout and later clears
 * them. The constructor looks up each id in source, checks the view's class and assigns it to the
 * matching field on target. ButterKnife.bind in the fragment's onCreateView returns this object as
 * the fragment's unbinder. unbind may run only once, and afterwards the target's view fields are
 * null.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class EditUserInfoFra_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second call can be detected.
   */
  private EditUserInfoFra target;

  public EditUserInfoFra_ViewBinding(EditUserInfoFra target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is of another class, so a
    // layout missing any of these ids fails at bind time.
    target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
    target.llNickname = Utils.findRequiredViewAsType(source, R.id.llNickname, "field 'llNickname'", LinearLayout.class);
    target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
    target.llSign = Utils.findRequiredViewAsType(source, R.id.llSign, "field 'llSign'", LinearLayout.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tvSex, "field 'tvSex'", TextView.class);
    target.llSex = Utils.findRequiredViewAsType(source, R.id.llSex, "field 'llSex'", LinearLayout.class);
    target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    target.llBirthday = Utils.findRequiredViewAsType(source, R.id.llBirthday, "field 'llBirthday'", LinearLayout.class);
    target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tvIdNo, "field 'tvIdNo'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.llBg, "field 'llBg'", LinearLayout.class);
    target.llZbzx = Utils.findRequiredViewAsType(source, R.id.llZbzx, "field 'llZbzx'", LinearLayout.class);
    // This avatar id is the only one taken from the base library's resources; all the others come
    // from this app's R.
    target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
    target.flHead = Utils.findRequiredViewAsType(source, R.id.flHead, "field 'flHead'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    EditUserInfoFra target = this.target;
    // Throws on a second unbind. The local copy lets the fields be cleared after this.target has
    // already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the references to the view hierarchy, so the fragment must not
    // touch these views after unbinding.
    target.ivBg = null;
    target.ivBack = null;
    target.tvNickName = null;
    target.llNickname = null;
    target.tvInfo = null;
    target.llSign = null;
    target.tvSex = null;
    target.llSex = null;
    target.tvBirthday = null;
    target.llBirthday = null;
    target.tvIdNo = null;
    target.llBg = null;
    target.llZbzx = null;
    target.ivIcon = null;
    target.flHead = null;
  }
}
