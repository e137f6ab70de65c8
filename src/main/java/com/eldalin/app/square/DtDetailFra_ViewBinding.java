/*
 * Connects DtDetailFra's annotated view fields to the views inside an inflated root. The
 * constructor looks up each id and casts it to the field's type. unbind clears them all so the
 * fragment holds no stale views after its view is destroyed. DtDetailFra creates this through
 * ButterKnife.bind in onCreateView.
 */
package com.eldalin.app.square;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.carbs.android.expandabletextview.library.ExpandableTextView;

import com.eldalin.app.R;
import com.dorrivik.baselibrary.view.JzvdStdTikTok;

import de.hdodenhof.circleimageview.CircleImageView;

public class DtDetailFra_ViewBinding implements Unbinder {
    /**
     * Fragment whose fields are filled; set to null by unbind, which marks the binding as cleared.
     */
    private DtDetailFra target;

    public DtDetailFra_ViewBinding(DtDetailFra target, View source) {
        this.target = target;

        // Each lookup is required: ButterKnife throws if the id is missing from source or the view
        // is not of the given class, with the quoted field name in the message.
        target.jzvdPlayer = Utils.findRequiredViewAsType(source, R.id.jzvdPlayer, "field 'jzvdPlayer'", JzvdStdTikTok.class);
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", BGABanner.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.ivBack, "field 'ivBack'", ImageView.class);
        target.ivTxk = Utils.findRequiredViewAsType(source, R.id.ivTxk, "field 'ivTxk'", ImageView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.ivIcon, "field 'ivIcon'", CircleImageView.class);
        target.tvLiving = Utils.findRequiredViewAsType(source, R.id.tvLiving, "field 'tvLiving'", TextView.class);
        target.flHead = Utils.findRequiredViewAsType(source, R.id.flHead, "field 'flHead'", FrameLayout.class);
        target.ivZan = Utils.findRequiredViewAsType(source, R.id.ivZan, "field 'ivZan'", ImageView.class);
        target.tvZanCount = Utils.findRequiredViewAsType(source, R.id.tvZanCount, "field 'tvZanCount'", TextView.class);
        target.llZan = Utils.findRequiredViewAsType(source, R.id.llZan, "field 'llZan'", LinearLayout.class);
        target.tvSeeCount = Utils.findRequiredViewAsType(source, R.id.tvSeeCount, "field 'tvSeeCount'", TextView.class);
        target.tvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'tvShare'", TextView.class);
        target.tvNickname = Utils.findRequiredViewAsType(source, R.id.tvNickname, "field 'tvNickname'", TextView.class);
        target.tvContent = Utils.findRequiredViewAsType(source, R.id.tvContent, "field 'tvContent'", ExpandableTextView.class);
    }

    @Override
    public void unbind() {
        DtDetailFra target = this.target;
        // A second unbind fails fast here, because target was already nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the binding drops its reference to the fragment even though
        // it still clears views through the local copy.
        this.target = null;

        target.jzvdPlayer = null;
        target.banner = null;
        target.ivBack = null;
        target.ivTxk = null;
        target.ivIcon = null;
        target.tvLiving = null;
        target.flHead = null;
        target.ivZan = null;
        target.tvZanCount = null;
        target.llZan = null;
        target.tvSeeCount = null;
        target.tvShare = null;
        target.tvNickname = null;
        target.tvContent = null;
    }
}
