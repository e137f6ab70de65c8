package com.eldalin.app.bean

/**
 * result defaults to a fixed message, but passing null explicitly keeps it null. type and params
 * default to empty strings.
 */
class ErrorBean(var result: String? = "网络请求异常", var type: String = "", var params: String = "")
