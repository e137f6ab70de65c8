/*
 * On a fans dialog item click, sets the room data's isFst to "1".
 */
package com.eldalin.app.activity

import com.eldalin.app.holder.LiveFansHolder

class LiveRoomFstCallback(private val activity: LiveRoomActivity)  : LiveFansHolder.BottomDialogClickCallBack{
    override fun clickItem() {
        activity.liveInfo?.data?.isFst = "1"
    }
}
