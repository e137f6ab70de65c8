/*
 * Collects compile-time string constants in one companion object, so callers write UrlAddress.X
 * and the value is inlined at each use. Every value is a path that begins with a slash and carries
 * no scheme or host.
 */
package com.eldalin.app.utils

class UrlAddress {
    companion object {
        const val LAST_VERSION = "/lastVersion"
        const val SPLASH_IMAGE = "/indexImg"
        const val MSG_READ_CONFIG = "/msgCount"
        const val GET_VCODE = "/sendMsg"
        const val LOGIN = "/codeLogin"
        /**
         * Login and bind paths come in wx and qq pairs, and these names are camel case, unlike the
         * upper-case constants above.
         */
        const val wxLogin = "/wxLogin"
        const val wxBind = "/wxBind"
        const val qqLogin = "/qqLogin"
        const val qqBind = "/qqBind"
        /**
         * UPLOAD and UPLOAD_LIST differ only by the plural path, /uploadFile versus /uploadFiles.
         */
        const val UPLOAD = "/uploadFile"
        const val UPLOAD_LIST = "/uploadFiles"
        const val getSdkPhone = "/getSdkPhone"
        const val editZiliao = "/editZiliao"
        const val giftList = "/giftList"
        const val serchZb = "/serchZb"
        /**
         * The name hotSerch does not match its value, so code using it sends requests to
         * /wokanList.
         */
        const val hotSerch = "/wokanList"
        const val tuijianList = "/tuijianList"
        const val roomDetail = "/roomDetail"
        const val roomBangList = "/roomBangList"
        const val addRoom = "/addRoom"
        const val editRoom = "/editRoom"
        const val roomState = "/roomState"
        const val sendGift = "/sendGift"
        const val noticeList = "/noticeList"
        const val bannerList = "/bannerList"
        const val msgList = "/msgList"
        const val roomUserList = "/roomUserList"
        const val serchMember = "/serchMember"
        const val ghRoomList = "/ghRoomList"
        const val zhuboDetail = "/zhuboDetail"
        const val sendPackGift = "/sendPackGift"
        const val pkBangList = "/pkBangList"
        const val checkRoomPk = "/checkRoomPk"
        const val flawZb = "/flawZb"
        const val clearMsg = "/clearMsg"
        const val faqiPk = "/faqiPk"
        const val rondomPk = "/rondomPk"

        const val upLm = "/upLm"
        const val checkRoomLianmai = "/checkRoomLianmai"
        const val overLianmai = "/overLianmai"
        const val endLive = "/endLive"
        const val userInfo = "/userInfo"
    }
}
