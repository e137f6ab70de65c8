/*
 * Holds an optional list of URL strings and an optional message.
 */
package com.eldalin.app.bean

class UrlsBean :  BaseResponse() {
    var urls:MutableList<String>? = null
    var erroToaastInfo : String? = null
}
