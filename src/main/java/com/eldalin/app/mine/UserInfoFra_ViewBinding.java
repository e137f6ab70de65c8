/*
 * Ties UserInfoFra's twenty-one view fields to views in the inflated layout and releases them
 * again. The constructor looks each one up by id under `source` and casts it to the field's type,
 * and unbind sets every field back to null.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorrivik.baselibrary.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class UserInfoFra_ViewBinding implements Unbinder {
    private UserInfoFra target;

    /**
     * Each lookup throws if the id is missing from `source` or the view is of another class, so
     * the layout must contain all twenty-one views.
     */
    public UserInfoFra_ViewBinding(UserInfoFra target, View source) {
        this.target = target;

        target.ivBg = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivBg, "field 'ivBg'", ImageView.class);
        // Like the fragment's annotation, this id is read from baselibrary's R, while every other
        // lookup uses the app's R.
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.tvIdNo = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvIdNo, "field 'tvIdNo'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvLevel, "field 'tvLevel'", TextView.class);
        target.tvGz = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvGz, "field 'tvGz'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvZanCount = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvZanCount, "field 'tvZanCount'", TextView.class);
        target.llZans = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.llZans, "field 'llZans'", LinearLayout.class);
        target.tvFlowCount = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvFlowCount, "field 'tvFlowCount'", TextView.class);
        target.llGz = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.llGz, "field 'llGz'", LinearLayout.class);
        target.tvFansCount = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvFansCount, "field 'tvFansCount'", TextView.class);
        target.llFs = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.llFs, "field 'llFs'", LinearLayout.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.ivSex = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivSex, "field 'ivSex'", ImageView.class);
        target.tvAge = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvAge, "field 'tvAge'", TextView.class);
        target.tvPkLevel = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.tvPkLevel, "field 'tvPkLevel'", TextView.class);
        target.llPkDj = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.llPkDj, "field 'llPkDj'", LinearLayout.class);
        target.ivTxk = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivTxk, "field 'ivTxk'", ImageView.class);
        target.ivLevel = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivLevel, "field 'ivLevel'", ImageView.class);
        target.ivPkLevel = Utils.findRequiredViewAsType(source, com.eldalin.app.R.id.ivPkLevel, "field 'ivPkLevel'", ImageView.class);
    }

    @Override
    public void unbind() {
        UserInfoFra target = this.target;
        // Calling unbind twice throws; `target` is nulled first so the fields are released only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBg = null;
        target.ivIcon = null;
        target.tvNickName = null;
        target.tvIdNo = null;
        target.tvLevel = null;
        target.tvGz = null;
        target.ivBack = null;
        target.tvZanCount = null;
        target.llZans = null;
        target.tvFlowCount = null;
        target.llGz = null;
        target.tvFansCount = null;
        target.llFs = null;
        target.tvInfo = null;
        target.ivSex = null;
        target.tvAge = null;
        target.tvPkLevel = null;
        target.llPkDj = null;
        target.ivTxk = null;
        target.ivLevel = null;
        target.ivPkLevel = null;
    }
}
