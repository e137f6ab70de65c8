package com.dorrivik.baselibrary.utils;

import android.content.Context;

import com.eldalin.app.utils.PixelUtils;

/**
 * Size helpers; the work is done by {@link PixelUtils}.
 */
public class AppUtil {

    /** dp to px, rounded to nearest */
    public static int dip2px(Context context, float dpValue) {
        return PixelUtils.Companion.dip2px(context, dpValue);
    }

    /** same as dip2px */
    public static int dp2px(Context context, float dpValue) {
        return PixelUtils.Companion.dip2px(context, dpValue);
    }

    public static int getScreenWidth(Context context) {
        return PixelUtils.Companion.getScreenWidth(context);
    }
}
