package com.eldalin.app.utils

/**
 * The TRTC user signature. The server issues it at login (userSign, stored as MMKVUtils.TX_USER_SIGN)
 * and checks it when a room is entered; nothing is computed here.
 */
class GenerateTestUserSig {

    companion object {
        /** The stored signature when userId is the logged-in user; otherwise "", which the room refuses. */
        fun genTestUserSig(userId: String?): String {
            if (userId.isNullOrEmpty() || userId != MMKVUtils.getRealUserId()) return ""
            return MMKVUtils.getTxUserSign() ?: ""
        }
    }
}
