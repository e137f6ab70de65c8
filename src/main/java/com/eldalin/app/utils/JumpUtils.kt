/*
 * Central launchers for the app's screens: each method builds an explicit Intent for one activity
 * class, copies any arguments into string-keyed extras, and starts it from the given context.
 * startActivity runs only when the context is non-null. No flags are added, so the new screen
 * opens on top of the caller's task. startLiveRoomActivity alone adds checks first: it refuses in
 * young mode and closes any live room already open. The extra keys are the contract with each
 * target activity, which reads them back by the same names.
 */
package com.eldalin.app.utils

import android.content.Context
import android.content.Intent
import com.eldalin.app.MainActivity
import com.eldalin.app.activity.DuiHuanActivity
import com.eldalin.app.activity.H5Activity
import com.eldalin.app.activity.HeartGiftActivity
import com.eldalin.app.activity.HonorListActivity
import com.eldalin.app.activity.ImproveInfoActivity
import com.eldalin.app.activity.JXHistoryListActivity
import com.eldalin.app.activity.JXRankListActivity
import com.eldalin.app.activity.LikeListActivity
import com.eldalin.app.activity.LiveEndActivity
import com.eldalin.app.activity.LiveLableActivity
import com.eldalin.app.activity.LivePreActivity
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.activity.LivelistActivity
import com.eldalin.app.activity.LoginActivity
import com.eldalin.app.activity.LoginCodeActivity
import com.eldalin.app.activity.LoginPSActivity
import com.eldalin.app.activity.MsgListActivity
import com.eldalin.app.activity.NewAttentionListActivity
import com.eldalin.app.activity.OPenLiveMsgListActivity
import com.eldalin.app.activity.RankListActivity
import com.eldalin.app.activity.RealNameStep1Activity
import com.eldalin.app.activity.RealNameStep2Activity
import com.eldalin.app.activity.RealNameStep3Activity
import com.eldalin.app.activity.RegisterActivity
import com.eldalin.app.activity.ReportActivity
import com.eldalin.app.activity.SearchActivity
import com.eldalin.app.activity.SearchAuthorActivity
import com.eldalin.app.activity.WhoSeeActivity
import com.eldalin.app.activity.ZoomPicActivity
import com.eldalin.app.bean.CommonResultBean
import com.eldalin.app.dialog.QsnHintDialogFra

class JumpUtils {
    companion object{
        /**
         * type is always put, so MainActivity always finds the extra; with the default it is
         * simply empty.
         */
        fun startMainActivity(context: Context?, type: String = "") {
            val intent = Intent(context, MainActivity::class.java)
            intent.putExtra("type", type)
            context?.startActivity(intent)
        }

        /**
         * Login, password login and search all start bare, with no extras.
         */
        fun startLoginActivity(context: Context?) {
            val intent = Intent(context, LoginActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * Both extras are written even when left at their defaults, so the target sees empty
         * strings rather than missing keys.
         */
        fun startLoginCodeActivity(context: Context?, fromPage: String = "",openid: String = "") {
            val intent = Intent(context, LoginCodeActivity::class.java)
            intent.putExtra("fromPage", fromPage)
            intent.putExtra("openid", openid)
            context?.startActivity(intent)
        }

        /**
         * url and fromPage both default to empty, so a call with only a context still opens
         * H5Activity but passes it no address.
         */
        fun startH5Activity(context: Context?,  url: String = "", fromPage: String = "") {
            val intent = Intent(context, H5Activity::class.java)
            intent.putExtra("url", url)
            intent.putExtra("fromPage", fromPage)
            context?.startActivity(intent)
        }

        /**
         * There are no defaults here: all three strings must be supplied, and each is handed over
         * as an extra under its own parameter name.
         */
        fun startImproveInfoActivity(context: Context?, appToken: String,uid:String,rytoken:String) {
            val intent = Intent(context, ImproveInfoActivity::class.java)
            intent.putExtra("appToken", appToken)
            intent.putExtra("uid", uid)
            intent.putExtra("rytoken", rytoken)
            context?.startActivity(intent)
        }

        fun startLoginPSActivity(context: Context?) {
            val intent = Intent(context, LoginPSActivity::class.java)
            context?.startActivity(intent)
        }

        fun startRegisterActivity(context: Context?,fromPage: String = "") {
            val intent = Intent(context, RegisterActivity::class.java)
            intent.putExtra("fromPage", fromPage)
            context?.startActivity(intent)
        }

        fun startSearchActivity(context: Context?) {
            val intent = Intent(context, SearchActivity::class.java)
            context?.startActivity(intent)
        }
        /**
         * Unlike the login and register launchers, fromPage has no default here, so every caller
         * must state it.
         */
        fun startMsgListActivity(context: Context?,fromPage:String) {
            val intent = Intent(context, MsgListActivity::class.java)
            intent.putExtra("fromPage", fromPage)
            context?.startActivity(intent)
        }

        fun startRealNameStep1Activity(context: Context?) {
            val intent = Intent(context, RealNameStep1Activity::class.java)
            context?.startActivity(intent)
        }

        fun startRealNameStep2Activity(context: Context?) {
            val intent = Intent(context, RealNameStep2Activity::class.java)
            context?.startActivity(intent)
        }

        /**
         * Only the third real-name step receives data. Steps one and two are started bare, and
         * status is required here.
         */
        fun startRealNameStep3Activity(context: Context?,status:String) {
            val intent = Intent(context, RealNameStep3Activity::class.java)
            intent.putExtra("status", status)
            context?.startActivity(intent)
        }

        fun startLivePreActivity(context: Context?) {
            val intent = Intent(context, LivePreActivity::class.java)
            context?.startActivity(intent)
        }
        fun startLiveRoomActivity(context: Context?,roomId:String,openLive:String="") {
            //青少年模式下不允许进入直播间
            if (MainActivity.IS_YOUNG == "1"){
                QsnHintDialogFra(context!!).show()
            return
            }

            //先关闭已打开的直播间
            for ( activity in AppUtil.activityList){
                if (activity is LiveRoomActivity){
                    activity.finish()
                }
            }
            val intent = Intent(context, LiveRoomActivity::class.java)
            intent.putExtra("roomId", roomId)
            // openLive defaults to empty and is sent in every case, alongside the required roomId.
            intent.putExtra("openLive", openLive)
            context?.startActivity(intent)
        }

        fun startLiveEndActivity(context: Context?,data:CommonResultBean.CommonResult?) {
            val intent = Intent(context, LiveEndActivity::class.java)
            // data may be null and is still put under the key data, so the target has to handle
            // its absence.
            intent.putExtra("data", data)
            context?.startActivity(intent)
        }
        fun startSearchAuthorActivity(context: Context?,roomId:String) {
            val intent = Intent(context, SearchAuthorActivity::class.java)
            intent.putExtra("roomId", roomId)
            context?.startActivity(intent)
        }
        fun startRankListActivity(context: Context?) {
            val intent = Intent(context, RankListActivity::class.java)
            context?.startActivity(intent)
        }
        /**
         * The three room lists that follow share one shape: roomId is required and is the only
         * extra.
         */
        fun startJXRankListActivity(context: Context?,roomId: String) {
            val intent = Intent(context, JXRankListActivity::class.java)
            intent.putExtra("roomId", roomId)
            context?.startActivity(intent)
        }
        fun startJXHistoryListActivity(context: Context?,roomId: String) {
            val intent = Intent(context, JXHistoryListActivity::class.java)
            intent.putExtra("roomId", roomId)
            context?.startActivity(intent)
        }
        fun startHonorListActivity(context: Context?,roomId: String) {
            val intent = Intent(context, HonorListActivity::class.java)
            intent.putExtra("roomId", roomId)
            context?.startActivity(intent)
        }
        /**
         * roomId is optional here, unlike the room lists above, so the gift screen can be opened
         * without a room.
         */
        fun startHeartGiftActivity(context: Context?,roomId: String="") {
            val intent = Intent(context, HeartGiftActivity::class.java)
            intent.putExtra("roomId", roomId)
            context?.startActivity(intent)
        }

        fun startLiveLableActivity(context: Context?) {
            val intent = Intent(context, LiveLableActivity::class.java)
            context?.startActivity(intent)
        }

        /**
         * id is required, while roomId defaults to empty, so callers outside a room can omit it.
         */
        fun startReportActivity(context: Context?,id:String,roomId:String="") {
            val intent = Intent(context, ReportActivity::class.java)
            intent.putExtra("id", id)
            intent.putExtra("roomId", roomId)
            context?.startActivity(intent)
        }

        /**
         * isLoca has a default but position after it does not, so callers that skip isLoca must
         * pass position by name. The list goes through putStringArrayListExtra.
         */
        fun startZoomPicActivity(context: Context?, imgUrl: ArrayList<String>, isLoca:Boolean = false,position: Int) {
            val intent = Intent(context, ZoomPicActivity::class.java)
            intent.putStringArrayListExtra("imgUrl",imgUrl)
            intent.putExtra("isLoca", isLoca)
            intent.putExtra("position", position)
            context?.startActivity(intent)
        }

        /**
         * The remaining launchers take only a context and put no extras.
         */
        fun startWhoSeeActivity(context: Context?) {
            val intent = Intent(context, WhoSeeActivity::class.java)
            context?.startActivity(intent)
        }
        fun startLivelistActivity(context: Context?) {
            val intent = Intent(context, LivelistActivity::class.java)
            context?.startActivity(intent)
        }
        fun startNewAttentionListActivity(context: Context?) {
            val intent = Intent(context, NewAttentionListActivity::class.java)
            context?.startActivity(intent)
        }
        fun startLikeListActivity(context: Context?) {
            val intent = Intent(context, LikeListActivity::class.java)
            context?.startActivity(intent)
        }

        fun startOPenLiveMsgListActivity(context: Context?) {
            val intent = Intent(context, OPenLiveMsgListActivity::class.java)
            context?.startActivity(intent)
        }
        fun startDuiHuanActivity(context: Context?) {
            val intent = Intent(context, DuiHuanActivity::class.java)
            context?.startActivity(intent)
        }
    }

}
