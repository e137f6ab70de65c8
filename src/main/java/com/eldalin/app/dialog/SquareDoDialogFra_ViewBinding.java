/*
 * Implements ButterKnife's Unbinder for SquareDoDialogFra. The constructor looks up the five views
 * by id in the inflated layout and stores them in the fragment's fields. unbind sets those fields
 * back to null. ButterKnife.bind creates this object in onCreateView, and onDestroyView calls
 * unbind.
 */
package com.eldalin.app.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class SquareDoDialogFra_ViewBinding implements Unbinder{
    private SquareDoDialogFra target;


    public SquareDoDialogFra_ViewBinding(SquareDoDialogFra target, View source) {
        this.target = target;
        // Each lookup requires the view to exist with the given type; the quoted field name is
        // used in the error if it does not.
        target.tvLh = Utils.findRequiredViewAsType(source, R.id.tvLh, "field 'tvLh'", TextView.class);
        target.tvJb = Utils.findRequiredViewAsType(source, R.id.tvJb, "field 'tvJb'", TextView.class);
        target.ivClose = Utils.findRequiredViewAsType(source, R.id.ivClose, "field 'ivClose'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
        target.tvIdNo = Utils.findRequiredViewAsType(source, R.id.tvIdNo, "field 'tvIdNo'", TextView.class);
    }



    @Override
    public void unbind() {
        SquareDoDialogFra target = this.target;
        // Nulling target makes the binding single-use, so a second unbind throws here instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvLh = null;
        target.tvJb = null;
        target.ivClose = null;
        target.tvName = null;
        target.tvIdNo = null;
    }
}
