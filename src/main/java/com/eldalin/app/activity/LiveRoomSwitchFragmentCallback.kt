/*
 * When the dialog is confirmed, opens the WdqbFra fragment through ActivitySwitcher, using the
 * live room activity as the host; declining does nothing.
 */
package com.eldalin.app.activity

import android.app.Activity
import com.eldalin.app.holder.CommanConfimHolder
import com.eldalin.app.mine.WdqbFra
import com.dorrivik.baselibrary.biz.ActivitySwitcher

class LiveRoomSwitchFragmentCallback(private val activity: LiveRoomActivity) :CommanConfimHolder.OnConfimCallBack{
    override fun onClickConfim(isConfim: Boolean) {
        if (isConfim) {
            //去往充值
            ActivitySwitcher.startFragment(activity as Activity?, WdqbFra::class.java)

        }
    }
}
