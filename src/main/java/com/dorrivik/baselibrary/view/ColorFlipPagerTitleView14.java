/*
 * Tab title for tabs that need the larger text, otherwise behaving like its parent.
 */
package com.dorrivik.baselibrary.view;

import android.content.Context;
import android.util.TypedValue;

/** {@link ColorFlipPagerTitleView} with 14sp text. */
public class ColorFlipPagerTitleView14 extends ColorFlipPagerTitleView {

    public ColorFlipPagerTitleView14(Context context) {
        super(context);
        // Set after super, overriding any size the parent's constructor set.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }
}
