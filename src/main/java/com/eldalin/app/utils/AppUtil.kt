package com.eldalin.app.utils

import android.app.Activity
import android.content.Context
import android.util.Log
import com.base.commonlibrary.toast.ToastUtils
import com.eldalin.app.BuildConfig

/**
 * 应用级工具：日志、已打开页面列表、防重复点击、吐司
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
    }
}
