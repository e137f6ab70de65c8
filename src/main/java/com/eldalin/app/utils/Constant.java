package com.eldalin.app.utils;

/**
 * 全局常量：登录后保存的 token(uid) 与用户信息
 */
public class Constant {

    /** The token the logins store, as getUid() last read it */
    public static String uid;
    public static String userId;
    public static String userPhone;

    /** Reads the token the last login stored (empty after a logout) */
    public static String getUid() {
        uid = MMKVUtils.Companion.getUserId();
        return uid;
    }
}
