package com.dorrivik.baselibrary;

/**
 * Values shared across screens. The user fields start empty and are filled from the user-info
 * responses (MineFragment, SetFra, QsnmsFra).
 */
public class AppConsts {
    public static final String RMB = "¥";

    public static String phone = "";
    /** "1": teen mode on */
    public static String isYoung = "";
    /** user id of customer service, opened in chat */
    public static String kfId = "";
    /** "0": real-name check not done */
    public static String isSm = "";
    /** entrance effect of the user's fan group; null when none */
    public static String tuantexiao;
}
