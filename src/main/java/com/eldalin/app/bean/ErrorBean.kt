package com.eldalin.app.bean

/**
 * Error payload; type falls back to errerType when errorStr is omitted.
 */
class ErrorBean(message: String? = "网络请求异常", errerType: String = "", data: String = "", errorStr: String = errerType) {
    var result: String? = message
    var type: String = errorStr
    var params: String = data
}
