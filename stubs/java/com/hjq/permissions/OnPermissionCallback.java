// Stand-in for XXPermissions' OnPermissionCallback (com.hjq.permissions): the outcome of a request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {
    /** all: every requested permission is granted. */
    void onGranted(List<String> permissions, boolean all);

    /** never: permanently denied. */
    default void onDenied(List<String> permissions, boolean never) {
    }
}
