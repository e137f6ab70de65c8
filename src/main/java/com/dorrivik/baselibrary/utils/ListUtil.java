package com.dorrivik.baselibrary.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;

public class ListUtil {

    /** null or no items */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNoEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    /** joins the items with separator, e.g. [a, b] and "|" give "a|b"; null or empty gives "" */
    public static String separateList(List<?> list, String separator) {
        return isEmpty(list) ? "" : TextUtils.join(separator, list);
    }
}
