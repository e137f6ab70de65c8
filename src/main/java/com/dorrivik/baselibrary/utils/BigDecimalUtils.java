package com.dorrivik.baselibrary.utils;

import java.math.BigDecimal;

public class BigDecimalUtils {

    /**
     * Compares two decimal strings by value ("10.0" equals "10"): negative, 0 or positive as v1 is
     * less than, equal to or greater than v2. A null or blank value counts as 0; other text that
     * is not a number throws NumberFormatException.
     */
    public static int compare(String v1, String v2) {
        return toDecimal(v1).compareTo(toDecimal(v2));
    }

    private static BigDecimal toDecimal(String v) {
        return v == null || v.trim().isEmpty() ? BigDecimal.ZERO : new BigDecimal(v.trim());
    }
}
