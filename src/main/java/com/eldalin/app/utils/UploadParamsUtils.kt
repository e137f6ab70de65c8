/*
 * Builds JSON request bodies. Each method puts its String arguments into a HashMap under fixed
 * keys and returns JSONObject's string form of that map. Key order in the output follows HashMap
 * iteration, not the order in which the keys are put.
 */
package com.eldalin.app.utils

import org.json.JSONObject

class UploadParamsUtils {
    companion object {
        fun getVCode(phone: String): String {
            val map = HashMap<String, String>()
            map["userPhone"] = phone
            return JSONObject(map as Map<*, *>?).toString()
        }

        /**
         * eqId is sent unchanged alongside userPhone and code.
         */
        fun loginCode(phone: String, code: String, eqId: String): String {
            val map = HashMap<String, String>()
            map["userPhone"] = phone
            map["code"] = code
            MMKVUtils.getRealUserId()
            map["eqId"] = eqId
            return JSONObject(map as Map<*, *>?).toString()
        }

        /**
         * Argument names differ from the JSON keys here: avatr goes to icon and name goes to
         * nickname.
         */
        fun improve(avatr: String, sex: String, name: String, uid: String): String {
            val map = HashMap<String, String>()
            map["icon"] = avatr
            map["sex"] = sex
            map["nickname"] = name
            map["uid"] = uid
            return JSONObject(map as Map<*, *>?).toString()
        }

        fun smApply(name: String, idNo: String, phone: String, code: String): String {
            val map = HashMap<String, String>()
            map["name"] = name
            map["idNo"] = idNo
            map["phone"] = phone
            map["code"] = code
            return JSONObject(map as Map<*, *>?).toString()
        }

        /**
         * lon and lat come out as JSON strings, not numbers, because every map value is a String.
         */
        fun addRoom(image: String, city: String, title: String, lon: String, lat: String,
                    shareType: String): String {
            val map = HashMap<String, String>()
            map["image"] = image
            map["city"] = city
            map["title"] = title
            map["lon"] = lon
            map["lat"] = lat
            map["shareType"] = shareType
            return JSONObject(map as Map<*, *>?).toString()
        }
    }
}
