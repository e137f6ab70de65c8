/*
 * Shortens a popularity count string to one decimal, dividing by 10,000 with a "W" suffix or by
 * 10,000,000 with "KW"; smaller or unparsable values are returned unchanged.
 */
package com.eldalin.app.utils

import java.math.RoundingMode
import java.text.DecimalFormat

class LiveHotUtils {

    companion object {

        var dfOne = DecimalFormat("0.0")

        fun formatLiveHot(hotNum: String?): String {
            try {
                dfOne.roundingMode = RoundingMode.HALF_EVEN
                val value = hotNum?.toDouble() ?: 0.0
                // Example: "123456" gives 12.3456, formatted "12.3W"; "25000000" gives "2.5KW";
                // "9999" falls through and comes back as given.
                if (value >= 10000) {
                    if (value >= 10000000) {
                        return dfOne.format(value / 10000000f) + "KW"
                    } else {
                        return dfOne.format(value / 10000f) + "W"
                    }
                }
            } catch (e: Exception) {
                AppUtil.debug("formatLiveHot", "excepiton:$e")
            }
            return hotNum ?: "0"
        }

    }



}
