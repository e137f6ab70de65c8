package com.eldalin.app.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Log
import com.base.commonlibrary.toast.ToastUtils
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.BuildConfig
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.fragment.IM_SDK_APP_ID
import com.eldalin.app.im.LiXinTUIC2CChatActivity
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity

/**
 * 应用级工具：日志、已打开页面列表、防重复点击、吐司、IM 登录与聊天、退出登录
 */
class AppUtil {

    companion object {
        /** 两次点击的最短间隔(毫秒) */
        private const val FAST_CLICK_INTERVAL = 500L
        private var lastClickTime = 0L

        /** Every open BaseSimpleActivity, oldest first */
        val activityList = ArrayList<Activity>()

        fun debug(tag: String, msg: String) {
            if (BuildConfig.DEBUG) {
                Log.d(tag, msg)
            }
        }

        /** true when called again within FAST_CLICK_INTERVAL of the last accepted click */
        fun isFastDoubleClick(): Boolean {
            val now = System.currentTimeMillis()
            if (now - lastClickTime < FAST_CLICK_INTERVAL) {
                return true
            }
            lastClickTime = now
            return false
        }

        fun showToast(context: Context?, msg: String?) {
            ToastUtils.show(msg)
        }

        fun getAppName(context: Context): String {
            return context.applicationInfo.loadLabel(context.packageManager).toString()
        }

        /** Sends the token the login stored from now on, logs in to IM with the stored user id and sign, then
         *  replaces the login screens with the main screen */
        fun imLogin(activity: Activity) {
            LiXinApp.initOkGo()
            TUILogin.login(activity, IM_SDK_APP_ID, MMKVUtils.getRealUserId() ?: "", MMKVUtils.getTxUserSign() ?: "",
                object : TUICallback() {
                    override fun onSuccess() {
                        activityList.toList().forEach { it.finish() }
                        JumpUtils.startMainActivity(activity)
                    }

                    override fun onError(errorCode: Int, errorMessage: String?) {
                        ToastUtils.show(errorMessage)
                    }
                })
        }

        /** Opens the one-to-one chat with userId */
        fun goChat(context: Context?, userId: String) {
            val intent = Intent(context, LiXinTUIC2CChatActivity::class.java)
            intent.putExtra(TUIBaseChatActivity.CHAT_ID, userId)
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context?.startActivity(intent)
        }

        /** Logs out: clears the token and the IM session, closes every page and opens the login page */
        fun exit(context: Context?) {
            MMKVUtils.clearUserId()
            MMKVUtils.clearRealUserId()
            SharePrefUtil.saveString(context, "apptoken", "")
            LiXinApp.initOkGo()
            V2TIMManager.getInstance().logout(null)
            activityList.toList().forEach { it.finish() }
            JumpUtils.startLoginActivity(context)
            // pages hosted by CommonActivity (settings) are not in activityList
            (context as? Activity)?.finishAffinity()
        }
    }
}
