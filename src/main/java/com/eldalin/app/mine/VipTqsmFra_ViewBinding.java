/*
 * Ties VipTqsmFra's three view fields to views in the inflated layout and sets them back to null
 * on unbind.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class VipTqsmFra_ViewBinding implements Unbinder {
    private VipTqsmFra target;

    /**
     * Each lookup throws if its id is missing from `source` or the view has the wrong class.
     */
    public VipTqsmFra_ViewBinding(VipTqsmFra target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tvInfo, "field 'tvInfo'", TextView.class);
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
    }

    @Override
    public void unbind() {
        VipTqsmFra target = this.target;
        // A second unbind throws because `target` was already cleared by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.tvInfo = null;
        target.ivImage = null;
    }
}
