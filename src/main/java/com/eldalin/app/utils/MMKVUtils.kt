/*
 * Persists small app settings and login values in the default MMKV key-value store, one string
 * constant per entry. Each save method overwrites the value under its key, each get method reads
 * it back as a nullable string, and the clear methods remove a single key. The methods hold no
 * state of their own, so any caller sees what the last writer stored; MMKV must be initialized
 * before the first call.
 */
package com.eldalin.app.utils

import com.tencent.mmkv.MMKV

//保存SP
class MMKVUtils {

    companion object {

        /**
         * Each constant is the storage key itself, so renaming one orphans values already saved
         * under the old string.
         */
        const val SEARCH_KEY = "searchHistoryKey"
        const val USER_ID_KEY = "userIdKey"
        //推荐码
        const val RECOMAD_KEY = "recomePsKey"
        //短信登录、注册时用的密码
        const val PS_KEY = "psPSLoginKey"
        //本机一键登录用的密码
        const val PHONE_KEY = "psPhonePsKey"
        //真实id
        const val REAL_USER_ID_KEY = "realUserIdKey"
        const val TX_USER_SIGN = "txUserSign"

        const val USER_PHONE_KEY = "userPhoneKey"

        //一键登录phone号
        const val USER_ONE_KEY_LOGIN_PHONE_KEY = "userOneKeyLoginPhoneKey"
        //一键登录的登录类型
        const val USER_ONE_KEY_LOGIN_TYPE_KEY = "userOneKeyLoginTypeKey"

        /**
         * The only boolean entry, read with decodeBool, which yields false until setPrivacyready
         * has stored a value.
         */
        const val APP_PRIVACYREADY = "app_privacyready"

        fun saveSearchHistory(searchHistory: String?) {
            MMKV.defaultMMKV().encode(SEARCH_KEY, searchHistory)
        }

        fun getSearchHistory(): String? {
            // Returns null when nothing has been saved or after clearHistory.
            return MMKV.defaultMMKV().decodeString(SEARCH_KEY)
        }

        /**
         * The key comes from the caller, so each distinct key is an independent flag; the stored
         * value is always "yes".
         */
        fun saveFirstRecharge(key: String) {
            MMKV.defaultMMKV().encode(key, "yes")
        }

        /**
         * Yields "yes" once saveFirstRecharge ran with the same key, otherwise null.
         */
        fun getFirstRecharge(key: String): String? {
            return MMKV.defaultMMKV().decodeString(key)
        }


        fun clearHistory() {
            MMKV.defaultMMKV().remove(SEARCH_KEY)
        }


        fun saveUserId(userId: String) {
            MMKV.defaultMMKV().encode(USER_ID_KEY, userId)
        }

        fun getUserId(): String? {
            return MMKV.defaultMMKV().decodeString(USER_ID_KEY)
        }

        /**
         * Writes under RECOMAD_KEY, not USER_ID_KEY, despite the parameter name.
         */
        fun savePS(userId: String) {
            MMKV.defaultMMKV().encode(RECOMAD_KEY, userId)
        }

        fun getPS(): String? {
            return MMKV.defaultMMKV().decodeString(RECOMAD_KEY)
        }

        /**
         * PS_KEY and PHONE_KEY are separate entries, so saving one leaves the other untouched.
         */
        fun savePSLogin(userId: String) {
            MMKV.defaultMMKV().encode(PS_KEY, userId)
        }

        fun getPSLogin(): String? {
            return MMKV.defaultMMKV().decodeString(PS_KEY)
        }

        fun savePSPhoneLogin(userId: String) {
            MMKV.defaultMMKV().encode(PHONE_KEY, userId)
        }
        fun getPSPhoneLogin(): String? {
            return MMKV.defaultMMKV().decodeString(PHONE_KEY)
        }
        fun saveRealUserId(realUserId: String) {
            MMKV.defaultMMKV().encode(REAL_USER_ID_KEY, realUserId)
        }

        fun getRealUserId(): String? {
            return MMKV.defaultMMKV().decodeString(REAL_USER_ID_KEY)
        }

        fun saveTxUserSign(txUserSign: String) {
            MMKV.defaultMMKV().encode(TX_USER_SIGN, txUserSign)
        }

        fun getTxUserSign(): String? {
            return MMKV.defaultMMKV().decodeString(TX_USER_SIGN)
        }
        fun saveOneKeyPhone(phone: String) {
            MMKV.defaultMMKV().encode(USER_ONE_KEY_LOGIN_PHONE_KEY, phone)
        }
        fun getOneKeyPhone(): String? {
            return MMKV.defaultMMKV().decodeString(USER_ONE_KEY_LOGIN_PHONE_KEY)
        }
        fun saveOneKeyType(type: String) {
            MMKV.defaultMMKV().encode(USER_ONE_KEY_LOGIN_TYPE_KEY, type)
        }
        fun getOneKeyType(): String? {
            return MMKV.defaultMMKV().decodeString(USER_ONE_KEY_LOGIN_TYPE_KEY)
        }

        /**
         * Removes only USER_ID_KEY; clearRealUserId and clearUserPhone must also be called to drop
         * those, and the other keys have no clear method here.
         */
        fun clearUserId() {
            MMKV.defaultMMKV().remove(USER_ID_KEY)
        }

        fun clearRealUserId() {
            MMKV.defaultMMKV().remove(REAL_USER_ID_KEY)
        }

        fun saveUserPhone(phone: String) {
            MMKV.defaultMMKV().encode(USER_PHONE_KEY, phone)
        }

        fun getUserPhone(): String? {
            return MMKV.defaultMMKV().decodeString(USER_PHONE_KEY)
        }

        fun clearUserPhone() {
            MMKV.defaultMMKV().remove(USER_PHONE_KEY)
        }

        fun isPrivacyready(): Boolean {
            return MMKV.defaultMMKV().decodeBool(APP_PRIVACYREADY)
        }

        fun setPrivacyready(b: Boolean) {
            MMKV.defaultMMKV().encode(APP_PRIVACYREADY, b)
        }

    }
}
