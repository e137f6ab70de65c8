package com.eldalin.app.utils

/**
 * The result map Alipay's payV2 returns: resultStatus ("9000" = paid) and result.
 */
class PayResult(rawResult: Map<String, String>?) {
    val resultStatus: String? = rawResult?.get("resultStatus")
    val result: String? = rawResult?.get("result")
}
