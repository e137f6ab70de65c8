package com.eldalin.app.utils

import android.content.Context
import com.base.commonlibrary.toast.ToastUtils

class CheckPhoneUtils {
    companion object {
        private val PHONE = Regex("^1[3-9]\\d{9}$")

        /**
         * True for an 11-digit mainland mobile number (1, then 3-9, then 9 digits). Otherwise it
         * toasts why and returns false.
         */
        fun checkPhone(context: Context?, phone: String?): Boolean {
            if (phone.isNullOrEmpty()) {
                ToastUtils.show("请输入手机号")
                return false
            }
            if (!PHONE.matches(phone)) {
                ToastUtils.show("请输入正确的手机号")
                return false
            }
            return true
        }
    }
}
