package com.dorrivik.baselibrary.utils;

import android.content.Context;

import com.eldalin.app.utils.PixelUtils;

public class ScreenUtil {

    /** screen width in px, from {@link PixelUtils} */
    public static int getScreenWidth(Context context) {
        return PixelUtils.Companion.getScreenWidth(context);
    }
}
