/*
 * Supplies a device identifier: the system ANDROID_ID first, else a UUID saved in SharePrefUtil
 * preferences under the deviceId key and created the first time it is needed.
 */
package com.eldalin.app.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.dorrivik.baselibrary.utils.SharePrefUtil;

import java.util.UUID;

/**
 * 设备标识
 */
public class DeviceUtils {

    private static final String DEVICE_ID_KEY = "deviceId";

    /** ANDROID_ID, or a random id kept for this install when there is none */
    @SuppressLint("HardwareIds")
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = SharePrefUtil.getString(context, DEVICE_ID_KEY, "");
            // A UUID is made and stored only when nothing is saved yet, so later calls return that
            // same value.
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                SharePrefUtil.saveString(context, DEVICE_ID_KEY, id);
            }
        }
        return id;
    }
}
