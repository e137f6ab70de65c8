/*
 * Null-safe emptiness tests for any CharSequence; isNoEmpty is just the negation of isEmpty.
 */
package com.dorrivik.baselibrary.utils;

public class StringUtil {

    /** null or "" */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNoEmpty(CharSequence text) {
        return !isEmpty(text);
    }
}
