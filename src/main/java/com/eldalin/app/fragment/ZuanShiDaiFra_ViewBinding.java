/*
 * Implements ButterKnife's Unbinder for ZuanShiDaiFra. The constructor finds the three text views
 * by id in the layout and assigns them to the fragment's fields. unbind sets the same fields back
 * to null.
 */
package com.eldalin.app.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class ZuanShiDaiFra_ViewBinding implements Unbinder {
    private ZuanShiDaiFra target;

    public ZuanShiDaiFra_ViewBinding(ZuanShiDaiFra target, View source) {
        this.target = target;
        // A missing or wrongly typed view makes this lookup throw, naming the field in the
        // message.
        target.tvTx = Utils.findRequiredViewAsType(source, R.id.tvTx, "field 'tvTx'", TextView.class);
        target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
        target.tvmingxi= Utils.findRequiredViewAsType(source, R.id.tvmingxi, "field 'tvmingxi'", TextView.class);
    }


    @Override
    public void unbind() {
        ZuanShiDaiFra target = this.target;
        // The binding can only be used once; a repeated unbind throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTx = null;
        target.tvZhenzhu = null;
        target.tvmingxi = null;
    }
}
