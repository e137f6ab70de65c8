/*
 * Shared paging and result fields; setters are private, so only this class assigns them.
 */
package com.eldalin.app.bean

open class BaseResponse {

    var totalCount: String?=null
        private set
    var totalPage: Int = 0
        private set
    var result: String?=null
        private set
    var resultNote: String?=null
        private set
}
