/*
 * Receives JPush callbacks and writes each one to the debug log. For a custom message, its extra
 * field is also parsed from JSON into a map. Any exception from that parse is caught and logged,
 * so it never leaves onMessage.
 */
package com.eldalin.app.service

import android.content.Context
import android.content.Intent
import cn.jpush.android.api.CustomMessage
import cn.jpush.android.api.NotificationMessage
import cn.jpush.android.service.JPushMessageReceiver
import com.eldalin.app.utils.AppUtil
import com.google.gson.Gson

/**
 * 自定义接收器
 */
class LiXinMessageReceiver : JPushMessageReceiver() {

    /**
     * One Gson instance is reused for every message this receiver handles.
     */
    private var gson = Gson()

    override fun onMessage(context: Context?, customMessage: CustomMessage?) {
        super.onMessage(context, customMessage)
        AppUtil.debug("极光onMessage","---> " + customMessage)
        // A null or malformed extra payload, or a cast failure, ends up in the catch below.
        try {
            // 极光推送消息
            val message = gson.fromJson(customMessage?.extra, HashMap::class.java) as HashMap<Any, String>

        } catch (e : Exception)
        {
            AppUtil.debug("极光异常","onMessage--> "+ e.toString())
        }

    }

    override fun onNotifyMessageOpened(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageOpened(context, notificationMessage)
        AppUtil.debug("JIGUANG","onNotifyMessageOpened---->")
    }

    override fun onNotifyMessageArrived(context: Context?, notificationMessage: NotificationMessage?) {
        super.onNotifyMessageArrived(context, notificationMessage)
        AppUtil.debug("极光onNotifyMessageArrived","---> " + notificationMessage?.toString())
    }

    /**
     * Only delegates to the base class.
     */
    override fun onMultiActionClicked(context: Context?, intent: Intent?) {
        super.onMultiActionClicked(context, intent)
    }
}
