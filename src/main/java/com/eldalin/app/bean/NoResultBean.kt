/*
 * Holds a BaseResponse subclass whose fields are nullable strings or nullable lists of
 * CommonDataListBean.CommonBean, except two Long counters.
 */
package com.eldalin.app.bean

class NoResultBean : BaseResponse() {
    var userId: String? = null
    var type: String? = null
    var roomId: String? = null
    /**
     * msgNum and sysNum start at 0 rather than null, so readers get 0 when no value has been set.
     */
    var msgNum: Long = 0
    var sysNum: Long = 0
    var endTime: String? = null
    var isBind: String? = null
    var prizeImg: String? = null
    var prize: String? = null
    var state: String? = null
    var img: String? = null
    var name: String? = null
    var userSign: String? = null
    var count: String? = null
    var renqiList: MutableList<CommonDataListBean.CommonBean>? = null
    var huoyueList: MutableList<CommonDataListBean.CommonBean>? = null
    /**
     * Declared val with a null initializer, so Kotlin code cannot assign this list, unlike the var
     * lists around it.
     */
    val chuangzao: MutableList<CommonDataListBean.CommonBean>? = null
    val zhuangban: MutableList<CommonDataListBean.CommonBean>? = null
    var idno: String? = null
    var isMgc: String? = null
    val jixingZb: MutableList<CommonDataListBean.CommonBean>? = null
    val dingliu: MutableList<CommonDataListBean.CommonBean>? = null
    val daka: MutableList<CommonDataListBean.CommonBean>? = null
    var fourList: MutableList<CommonDataListBean.CommonBean>? = null
    var isws: String? = null
    var apptoken: String? = null
}
