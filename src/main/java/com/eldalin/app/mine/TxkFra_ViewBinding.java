/*
 * Ties TxkFra's seven view fields to views in the inflated layout and releases them again. The
 * constructor looks each one up by id under `source` and casts it, and unbind sets every field
 * back to null.
 */
package com.eldalin.app.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

public class TxkFra_ViewBinding implements Unbinder {
    private TxkFra target;

    /**
     * findRequiredViewAsType throws if an id is absent from `source` or the view found is not of
     * the given class, so the layout must contain all seven views.
     */
    public TxkFra_ViewBinding(TxkFra target, View source) {
        this.target = target;

        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rvList, "field 'rvList'", RecyclerView.class);
        target.tvBuy = Utils.findRequiredViewAsType(source, R.id.tvBuy, "field 'tvBuy'", TextView.class);
        target.tvSelectIcon = Utils.findRequiredViewAsType(source, R.id.tvSelectIcon, "field 'tvSelectIcon'", ImageView.class);
        target.tvSelectName = Utils.findRequiredViewAsType(source, R.id.tvSelectName, "field 'tvSelectName'", TextView.class);
        target.tvZuanshi = Utils.findRequiredViewAsType(source, R.id.tvZuanshi, "field 'tvZuanshi'", TextView.class);
        target.tvZhenzhu = Utils.findRequiredViewAsType(source, R.id.tvZhenzhu, "field 'tvZhenzhu'", TextView.class);
    }

    @Override
    public void unbind() {
        TxkFra target = this.target;
        // A second unbind fails fast; `target` is cleared before the fields are, so the same
        // fragment is never cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvType = null;
        target.rvList = null;
        target.tvBuy = null;
        target.tvSelectIcon = null;
        target.tvSelectName = null;
        target.tvZuanshi = null;
        target.tvZhenzhu = null;
    }
}
