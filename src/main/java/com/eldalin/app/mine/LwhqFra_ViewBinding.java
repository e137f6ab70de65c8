/*
 * Binds the fragment's six view fields by id from the root passed to ButterKnife.bind in
 * LwhqFra.onCreateView, and clears them again on unbind.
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

public class LwhqFra_ViewBinding implements Unbinder {
    /**
     * Fragment being bound. unbind sets it to null, so a second unbind can be detected.
     */
    private LwhqFra target;

    public LwhqFra_ViewBinding(LwhqFra target, View source) {
        this.target = target;

        // Each lookup throws if the id is absent from the layout or the view has a different type,
        // with the quoted field name in the message. recyclerView and llNoData take their ids from
        // the base library's R class.
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tvDate, "field 'tvDate'", TextView.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.ivNoData = Utils.findRequiredViewAsType(source, R.id.ivNoData, "field 'ivNoData'", ImageView.class);
        target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tvNoData, "field 'tvNoData'", TextView.class);
        target.llNoData = Utils.findRequiredViewAsType(source, com.dorrivik.baselibrary.R.id.llNoData, "field 'llNoData'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        LwhqFra target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvDate = null;
        target.recyclerView = null;
        target.ivNoData = null;
        target.tvNoData = null;
        target.llNoData = null;
        target.refreshLayout = null;
    }
}
