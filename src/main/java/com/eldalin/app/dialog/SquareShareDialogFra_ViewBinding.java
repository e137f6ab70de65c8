/*
 * Implements ButterKnife's Unbinder for SquareShareDialogFra. The constructor finds the four views
 * by id in the inflated layout and assigns them to the fragment's fields. unbind nulls those
 * fields again. It is created by ButterKnife.bind in onCreateView and released from onDestroyView.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class SquareShareDialogFra_ViewBinding implements Unbinder {
    private SquareShareDialogFra target;


    public SquareShareDialogFra_ViewBinding(SquareShareDialogFra target, View source) {
        this.target = target;
        // Each lookup fails with an error naming the field if the id is missing or has another
        // view type.
        target.tvWx = Utils.findRequiredViewAsType(source, R.id.tvWx, "field 'tvWx'", TextView.class);
        target.tvQQ = Utils.findRequiredViewAsType(source, R.id.tvQQ, "field 'tvQQ'", TextView.class);
        target.tvWeb = Utils.findRequiredViewAsType(source, R.id.tvWeb, "field 'tvWeb'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
    }


    @Override
    public void unbind() {
        SquareShareDialogFra target = this.target;
        // The target is cleared before the fields, so any later unbind call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvWx = null;
        target.tvQQ = null;
        target.tvWeb = null;
        target.ivClose = null;
    }
}
