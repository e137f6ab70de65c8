/*
 * Connects PkbdFra's view fields to the inflated layout and releases them again. The constructor
 * looks up each of the twenty views by id in source and stores it on the target, so PkbdFra can
 * use them as soon as ButterKnife.bind returns. unbind drops the target and nulls every field.
 * Three ids (recyclerView, llNoData, ivIcon) come from the base library's R class rather than the
 * app's.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PkbdFra_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets it to null to mark the binding as cleared.
   */
  private PkbdFra target;

  public PkbdFra_ViewBinding(PkbdFra target, View source) {
    this.target = target;

    // findRequiredView throws IllegalStateException naming the field when the id is missing from
    // the layout. A layout change that drops a view therefore fails at bind time, not later. The
    // typed variant below also checks that the view has the expected class.
    target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
    target.naviTitle = Utils.findRequiredViewAsType(source, R.id.navi_title, "field 'naviTitle'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
    target.ivGz = Utils.findRequiredViewAsType(source, R.id.ivGz, "field 'ivGz'", ImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
    target.llNoData = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.llNoData, "field 'llNoData'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvSaiJi = Utils.findRequiredViewAsType(source, R.id.tvSaiJi, "field 'tvSaiJi'", TextView.class);
    target.ivLevelIcon = Utils.findRequiredViewAsType(source, R.id.ivLevelIcon, "field 'ivLevelIcon'", ImageView.class);
    target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
    target.ivStar01 = Utils.findRequiredViewAsType(source, R.id.ivStar01, "field 'ivStar01'", ImageView.class);
    target.ivStar02 = Utils.findRequiredViewAsType(source, R.id.ivStar02, "field 'ivStar02'", ImageView.class);
    target.ivStar03 = Utils.findRequiredViewAsType(source, R.id.ivStar03, "field 'ivStar03'", ImageView.class);
    target.ivStar04 = Utils.findRequiredViewAsType(source, R.id.ivStar04, "field 'ivStar04'", ImageView.class);
    target.ivStar05 = Utils.findRequiredViewAsType(source, R.id.ivStar05, "field 'ivStar05'", ImageView.class);
    target.tvNo = Utils.findRequiredViewAsType(source, R.id.tvNo, "field 'tvNo'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
    target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
  }

  @Override
  public void unbind() {
    PkbdFra target = this.target;
    // The target is cleared before the fields, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field means the fragment no longer holds references to the views of the
    // released layout.
    target.barView = null;
    target.naviTitle = null;
    target.ivBack = null;
    target.ivGz = null;
    target.recyclerView = null;
    target.ivNoData = null;
    target.tvNoData = null;
    target.llNoData = null;
    target.refreshLayout = null;
    target.tvSaiJi = null;
    target.ivLevelIcon = null;
    target.tvLevel = null;
    target.ivStar01 = null;
    target.ivStar02 = null;
    target.ivStar03 = null;
    target.ivStar04 = null;
    target.ivStar05 = null;
    target.tvNo = null;
    target.ivIcon = null;
    target.tvNickName = null;
  }
}
