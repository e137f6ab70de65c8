// Stand-in for XXPermissions (com.hjq.permissions): request() asks the user nothing; it reports as granted what
// ContextCompat.checkSelfPermission says is granted, and the rest as denied (never = false).
package com.hjq.permissions;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class XXPermissions {
    private final Context context;
    private final List<String> permissions = new ArrayList<>();

    private XXPermissions(Context context) {
        this.context = context;
    }

    public static XXPermissions with(Context context) {
        return new XXPermissions(context);
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public XXPermissions permission(String... permissions) {
        Collections.addAll(this.permissions, permissions);
        return this;
    }

    public void request(OnPermissionCallback callback) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (isGranted(context, permission)) granted.add(permission);
            else denied.add(permission);
        }
        if (!granted.isEmpty()) callback.onGranted(granted, denied.isEmpty());
        if (!denied.isEmpty()) callback.onDenied(denied, false);
    }
}
