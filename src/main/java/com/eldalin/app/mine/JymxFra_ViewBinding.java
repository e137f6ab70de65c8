/*
 * Butter Knife binding for JymxFra. The constructor finds the tab strip and the pager by id and
 * stores them in the fragment, failing if either is missing or has another type, and unbind nulls
 * both fields.
 */
package com.eldalin.app.mine;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.eldalin.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

/**
* Butter Knife View Bindings
*/
public class JymxFra_ViewBinding implements Unbinder {
    private JymxFra target;

    public JymxFra_ViewBinding(JymxFra target, View source) {
        this.target = target;

        target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        JymxFra target = this.target;
        // A repeated unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magicIndicator = null;
        target.viewPager = null;
    }
}
