/*
 * Closes the live room activity when the dialog is confirmed; a cancel does nothing.
 */
package com.eldalin.app.activity

import com.eldalin.app.holder.CommanConfimHolder

class LiveRoomFinishCallback(private val activity: LiveRoomActivity) :
    CommanConfimHolder.OnConfimCallBack {
    override fun onClickConfim(isConfim: Boolean) {
        if (isConfim)
            activity.finish()
    }
}
