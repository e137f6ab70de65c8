/*
 * Mutable holder for a room's id, tag, image, share type and gifts.
 */
package com.eldalin.app.bean

class AddRoomBean {

    var roomId: String?=null
    var tag: String?=null
    var image: String?=null
    var shareType: String?=null
    var giftArr: List<CommonDataListBean.CommonBean>? = null
}
