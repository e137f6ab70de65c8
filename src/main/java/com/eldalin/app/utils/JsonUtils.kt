/*
 * Turns raw JSON strings into the app's response beans through one shared Gson instance. Every
 * method follows the same rule: a null string, or any exception thrown while parsing, yields null.
 * Parse failures are logged under the JsonError tag with the method name, so callers get null for
 * both missing and malformed input and cannot tell the two apart.
 */
package com.eldalin.app.utils

import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonDataListBean
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.bean.CreatePayBean
import com.eldalin.app.bean.NoResultBean
import com.eldalin.app.bean.UrlBean
import com.eldalin.app.bean.UrlsBean
import com.eldalin.app.bean.VersionBean
import com.google.gson.Gson

class JsonUtils {

    companion object{
        /**
         * Created once with the companion and reused by every method. Gson keeps no per-call state
         * here, so sharing it avoids rebuilding its type adapters on each parse.
         */
        private val gson = Gson()
        
        /**
         * Nothing here checks for success: any JSON that Gson can map to BaseResponse is returned.
         */
        fun getSuccessJsonBean(json: String?): BaseResponse?{
            var jsonBean: BaseResponse? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,BaseResponse::class.java)
                } catch (e : Exception) {
                    // Catching Exception swallows syntax and mapping errors alike. The method then
                    // falls through and returns the variable, which is still null.
                    AppUtil.debug("JsonError","getSuccessJsonBean--> "+e)
                }
            }
            return jsonBean
        }

        fun getVersionBean(json: String?): VersionBean?{
            var jsonBean: VersionBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,VersionBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getVersionBean--> "+e)
                }
            }
            return jsonBean
        }

        /**
         * Pick the parser that matches the response shape. A mismatched class usually still
         * parses, leaving fields that are absent from the JSON unset rather than throwing.
         */
        fun getCommonResultBeanBean(json: String?): CommonResultBean?{
            var jsonBean: CommonResultBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,CommonResultBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getCommonResultBeanBean--> "+e)
                }
            }
            return jsonBean
        }

        fun getUrlBean(json: String?): UrlBean?{
            var jsonBean: UrlBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,UrlBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getUrlBean--> "+e)
                }
            }
            return jsonBean
        }

        fun getUrlsBean(json: String?): UrlsBean?{
            var jsonBean: UrlsBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,UrlsBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getUrlsBean--> "+e)
                }
            }
            return jsonBean
        }

        fun getCommonDataListBean(json: String?): CommonDataListBean?{
            var jsonBean: CommonDataListBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,CommonDataListBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getCommonDataListBean--> "+e)
                }
            }
            return jsonBean
        }

        fun getNoResultBean(json: String?): NoResultBean?{
            var jsonBean: NoResultBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,NoResultBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getNoResultBean--> "+e)
                }
            }
            return jsonBean
        }

        /**
         * The last parser follows the same pattern. A new bean type needs only another copy of
         * this block with its class and log text changed.
         */
        fun getCreatePayBean(json: String?): CreatePayBean?{
            var jsonBean: CreatePayBean? = null
            if (json != null){
                try {
                    jsonBean = gson.fromJson(json,CreatePayBean::class.java)
                } catch (e : Exception) {
                    AppUtil.debug("JsonError","getCreatePayBean--> "+e)
                }
            }
            return jsonBean
        }


    }

}
