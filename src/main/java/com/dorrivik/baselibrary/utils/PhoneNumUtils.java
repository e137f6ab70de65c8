package com.dorrivik.baselibrary.utils;

public class PhoneNumUtils {

    /**
     * Masks digits 4 to 7: "13812345678" gives "138****5678". A null or shorter-than-7 value is
     * returned as it is.
     */
    public static String hindMiddle(String phone) {
        if (phone == null || phone.length() < 7) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
