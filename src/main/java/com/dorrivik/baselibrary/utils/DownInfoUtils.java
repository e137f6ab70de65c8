/*
 * Saves and reads a path string for each name in preferences, using the name plus "info" as the
 * key; a name that was never set reads back as an empty string.
 */
package com.dorrivik.baselibrary.utils;

import android.content.Context;

public class DownInfoUtils {
    public static void saveVoiceInfo(Context context,String paramName, String pathVoice) {
        SharePrefUtil.saveString(context, paramName + "info", pathVoice);
    }

    public static String getVoiceInfo(Context context,String paramName) {
        return SharePrefUtil.getString(context, paramName + "info", "");
    }
}
