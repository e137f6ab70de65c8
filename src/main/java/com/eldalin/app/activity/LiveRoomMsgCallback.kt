/*
 * Only on result "0" does it copy data.isShouhu into the static LiveRoomActivity.misShouhu, with
 * an empty string when absent. Other results leave the value unchanged. This class does not
 * override onError, so a failed request adds no handling of its own.
 */
package com.eldalin.app.activity

import com.eldalin.app.bean.BaseResponse
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.utils.JsonUtils
import com.lzy.okgo.callback.StringCallback
import com.lzy.okgo.model.Response

// 获取当前直播间是否被守护
class LiveRoomMsgCallback: StringCallback(){
    override fun onSuccess(response: Response<String?>?) {
        var json = response?.body()
        var successJsonBean: BaseResponse? = JsonUtils.getSuccessJsonBean(json)
        when (successJsonBean?.result) {
            "0" -> {
                var commonResultBeanBean: CommonResultBean? =
                    JsonUtils.getCommonResultBeanBean(json)
                commonResultBeanBean?.apply {
                    LiveRoomActivity.misShouhu = data?.isShouhu ?: ""
                }
            }

            else -> {
            }
        }
    }
}
