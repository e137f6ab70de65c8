package com.eldalin.app.utils

class PSUtils {
    companion object {
        private val LETTER_DIGIT = Regex("^(?=.*[0-9])(?=.*[A-Za-z])[0-9A-Za-z]+$")

        /**
         * True when str is only letters and digits and has at least one of each, e.g. "abc123";
         * "abcdef", "123456" and "ab_12" are false. Length is the caller's check.
         */
        fun isLetterDigit(str: String): Boolean = LETTER_DIGIT.matches(str)
    }
}
