/*
 * Binds the fragment's sixteen view fields by id from the root passed to ButterKnife.bind in
 * MineDjFra.onCreateView, and sets them all back to null on unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.view.NoSwipeViewPager;

import de.hdodenhof.circleimageview.CircleImageView;

public class MineDjFra_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind clears it, and null afterwards marks the bindings as released.
     */
    private MineDjFra target;

    public MineDjFra_ViewBinding(MineDjFra target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from the layout or the view is of another type,
        // naming the quoted field in the message. The layout must therefore contain every bound
        // id.
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.ivHead, "field 'ivHead'", CircleImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tvIdNo, "field 'tvIdNo'", TextView.class);
        target.tvLevel = Utils.findRequiredViewAsType(source, R.id.tvLevel, "field 'tvLevel'", TextView.class);
        target.tvJingYan = Utils.findRequiredViewAsType(source, R.id.tvJingYan, "field 'tvJingYan'", TextView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
        target.tvNeedJingYan = Utils.findRequiredViewAsType(source, R.id.tvNeedJingYan, "field 'tvNeedJingYan'", TextView.class);
        // ivIcon's id comes from the base library's R class, while the other ids belong to the
        // app.
        target.ivIcon = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.ivIcon, "field 'ivIcon'", ImageView.class);
        target.flDj = Utils.findRequiredViewAsType(source, R.id.flDj, "field 'flDj'", LinearLayout.class);
        target.rbHydj = Utils.findRequiredViewAsType(source, R.id.rbHydj, "field 'rbHydj'", RadioButton.class);
        target.rbCfdj = Utils.findRequiredViewAsType(source, R.id.rbCfdj, "field 'rbCfdj'", RadioButton.class);
        target.rbGzdj = Utils.findRequiredViewAsType(source, R.id.rbGzdj, "field 'rbGzdj'", RadioButton.class);
        target.Zbdj = Utils.findRequiredViewAsType(source, R.id.Zbdj, "field 'Zbdj'", RadioButton.class);
        target.rgDj = Utils.findRequiredViewAsType(source, R.id.rgDj, "field 'rgDj'", RadioGroup.class);
        // viewPager is bound as the base library's NoSwipeViewPager, so the layout view must be
        // that type or a subclass of it.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSwipeViewPager.class);
        // ivIconS is looked up last. The lookups don't depend on each other, so their order has no
        // effect.
        target.ivIconS = Utils.findRequiredViewAsType(source, R.id.ivIconS, "field 'ivIconS'", ImageView.class);
    }

    @Override
    public void unbind() {
        MineDjFra target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting each field to null drops the fragment's references to views from this root; all
        // sixteen fields set in the constructor are cleared here.
        target.ivHead = null;
        target.tvNickName = null;
        target.tvIdNo = null;
        target.tvLevel = null;
        target.tvJingYan = null;
        target.progress = null;
        target.tvNeedJingYan = null;
        target.ivIcon = null;
        target.flDj = null;
        target.rbHydj = null;
        target.rbCfdj = null;
        target.rbGzdj = null;
        target.Zbdj = null;
        target.rgDj = null;
        target.viewPager = null;
        target.ivIconS = null;
    }
}
