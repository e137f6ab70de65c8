package com.eldalin.app.utils;

import android.text.TextUtils;

/**
 * 全局常量：登录后保存的 token(uid) 与用户信息
 */
public class Constant {

    /** The token the logins store, loaded by getUid() */
    public static String uid;
    public static String userId;
    public static String userPhone;

    public static String getUid() {
        if (TextUtils.isEmpty(uid)) {
            uid = MMKVUtils.Companion.getUserId();
        }
        return uid;
    }
}
