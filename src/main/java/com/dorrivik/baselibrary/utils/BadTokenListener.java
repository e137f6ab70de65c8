/*
 * Lets a caller react to a toast that could not be shown because its window token was no longer
 * valid.
 */
package com.dorrivik.baselibrary.utils;

import android.widget.Toast;

/**
 * 当弹出Toast时出现BadTokenException异常的时候，就会走到BadTokenListener的回调方法中。
 */

public interface BadTokenListener {
    void onBadTokenCaught(Toast toast);
}
