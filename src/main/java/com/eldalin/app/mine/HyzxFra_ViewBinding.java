/*
 * Butter Knife binding for HyzxFra. The constructor looks up each annotated view in the inflated
 * layout by id and assigns it to the fragment's field, and unbind clears them again. It is created
 * by ButterKnife.bind in onCreateView, and its unbind can succeed only once.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
* Butter Knife View Bindings
*/
public class HyzxFra_ViewBinding implements Unbinder {
    private HyzxFra target;

    public HyzxFra_ViewBinding(HyzxFra target, View source) {
        this.target = target;

        // barView is bound as a plain View, while the others are checked against their declared
        // type; a missing id fails with the given field description.
        target.barView = Utils.findRequiredView(source, R.id.barView, "field 'barView'");
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.tvKtjl = Utils.findRequiredViewAsType(source, R.id.tvKtjl, "field 'tvKtjl'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.cbAgree = Utils.findRequiredViewAsType(source, R.id.cbAgree, "field 'cbAgree'", CheckBox.class);
        target.rvTq = Utils.findRequiredViewAsType(source, R.id.rvTq, "field 'rvTq'", RecyclerView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
        target.tvOpen = Utils.findRequiredViewAsType(source, R.id.tvOpen, "field 'tvOpen'", TextView.class);
        target.tvVipXy = Utils.findRequiredViewAsType(source, R.id.tvVipXy, "field 'tvVipXy'", TextView.class);
        // ivIcon's id comes from the base library's R class, not the app's.
        target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvIsVip = Utils.findRequiredViewAsType(source, R.id.tvIsVip, "field 'tvIsVip'", TextView.class);
    }

    @Override
    public void unbind() {
        HyzxFra target = this.target;
        // A second unbind call throws, because target was cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to views of a destroyed layout.
        target.barView = null;
        target.ivBack = null;
        target.tvKtjl = null;
        target.rvList = null;
        target.cbAgree = null;
        target.rvTq = null;
        target.viewPager = null;
        target.tvOpen = null;
        target.tvVipXy = null;
        target.ivIcon = null;
        target.tvName = null;
        target.tvIsVip = null;
    }
}
