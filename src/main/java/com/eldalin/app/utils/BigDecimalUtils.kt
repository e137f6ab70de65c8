package com.eldalin.app.utils

import java.math.BigDecimal
import java.math.RoundingMode

class BigDecimalUtils {
    companion object {
        /**
         * Exact sum of two decimal strings, rounded half-up to scale places, e.g.
         * add("1.25", "2", 1) = "3.3". A string that is not a number throws NumberFormatException.
         */
        fun add(v1: String, v2: String, scale: Int): String {
            return BigDecimal(v1).add(BigDecimal(v2)).setScale(scale, RoundingMode.HALF_UP).toPlainString()
        }
    }
}
