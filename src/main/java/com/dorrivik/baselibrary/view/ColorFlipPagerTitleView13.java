/*
 * Tab title for tabs that need the smaller text, otherwise behaving like its parent.
 */
package com.dorrivik.baselibrary.view;

import android.content.Context;
import android.util.TypedValue;

/** {@link ColorFlipPagerTitleView} with 13sp text. */
public class ColorFlipPagerTitleView13 extends ColorFlipPagerTitleView {

    public ColorFlipPagerTitleView13(Context context) {
        super(context);
        // Set after super, overriding any size the parent's constructor set.
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
    }
}
