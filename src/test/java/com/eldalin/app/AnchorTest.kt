package com.eldalin.app

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.app.activity.LiveLableActivity
import com.eldalin.app.activity.LivePreActivity
import com.eldalin.app.activity.LiveRoomActivity
import com.hjq.permissions.Permission
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import android.app.Activity
import backend.State
import com.eldalin.app.activity.LiveEndActivity
import com.eldalin.app.utils.JumpUtils
import org.junit.After
import com.eldalin.app.activity.HeartGiftActivity
import com.eldalin.app.holder.LiveManagerHolder
import android.widget.EditText
import android.widget.ViewFlipper
import android.view.inputmethod.EditorInfo
import androidx.viewpager.widget.ViewPager
import org.robolectric.android.controller.ActivityController
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** An anchor going live. */
class AnchorTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private var controller: ActivityController<LiveRoomActivity>? = null

    private var onAir: State.Room? = null

    @After
    fun leave() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // the next test's backend numbers its rooms and users alike: the exit has to reach this one
        onAir?.let { room ->
            com.tencent.trtc.TRTCCloud.sharedInstance(app).exitRoom()
            waitFor("leaving TRTC") { backend.state().chat().roomUsers(room.id).isEmpty() }
        }
    }

    /** The anchor's room opened through addRoom and entered as LivePreActivity does then. */
    private fun goLive(anchor: backend.User): Pair<LiveRoomActivity, State.Room> {
        val id = call(anchor, "addRoom", "image" to backend.url("/img/level_4_1.png"), "tag" to "唱歌", "shareType" to "1")
        val room = backend.state().room(id.get("roomId").asString)!!
        val pre = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(pre, room.id, "openLive")
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, shadowOf(pre).nextStartedActivity).setup()
        waitFor("the anchor on air") { anchor.id in backend.state().chat().roomUsers(room.id) }
        onAir = room
        return controller!!.get() to room
    }

    @Test
    fun aVerifiedAnchorGoesLiveWithACoverAndATag() {
        val anchor = signIn("13800000021", "主播辛").also { it.isSm = "1" }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Permission.MANAGE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the user read") { MainActivity.getLoginUser()?.isSm == "1" }
        main.findViewById<View>(R.id.startLiveLayout).performClick()
        val pre = Robolectric.buildActivity(LivePreActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()

        pre.findViewById<View>(R.id.loginBtn).performClick()
        assertEquals("请选择直播封面", toast())

        // the cover from the album
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        pre.findViewById<View>(R.id.addBg).performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        sheet.measure(0, 0)
        sheet.layout(0, 0, 480, 400)
        sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(shadowOf(pre).nextStartedActivity.component!!.className.endsWith("PictureSelectorSupporterActivity"))
        val photo = File(app.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        pre.findViewById<View>(R.id.loginBtn).performClick()
        assertEquals("请添加一个标签", toast())

        // the tag from the server's list
        pre.findViewById<View>(R.id.roomUserInfoLayout).performClick()
        val tags = Robolectric.buildActivity(LiveLableActivity::class.java, shadowOf(pre).nextStartedActivity)
            .setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the tags") { tags.childCount > 0 }
        val tag = tags.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString()
        tags.getChildAt(1).performClick()
        assertEquals(tag, pre.findViewById<TextView>(R.id.tvUserName).text.toString())

        pre.findViewById<View>(R.id.loginBtn).performClick()
        var room: android.content.Intent? = null
        waitFor("the room opened") { room = shadowOf(pre).nextStartedActivity; room != null }
        assertEquals(LiveRoomActivity::class.java.name, room!!.component!!.className)
        assertEquals("openLive", room!!.getStringExtra("openLive"))
        val opened = backend.state().liveRoomOf(anchor.id)!!
        assertEquals(opened.id, room!!.getStringExtra("roomId"))
        assertEquals(tag, opened.tag)
        assertTrue(opened.img.startsWith(backend.baseUrl() + "/files/"))
        assertTrue(backend.state().liveRooms().contains(opened))
    }

    @Test
    fun endingTheBroadcastFromTheRoomShowsTheComputedSummary() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val viewer = backend.state().addUser("13800000022", "", "观众丁")
        synchronized(backend.state()) { room.viewers.add(viewer.id) }
        backend.state().recordGift(State.Gift(viewer.id, anchor.id, room.id, 150, System.currentTimeMillis()))
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }

        live.findViewById<View>(R.id.closeIcon).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAgree).performClick()
        var end: android.content.Intent? = null
        waitFor("the summary") { end = shadowOf(live).nextStartedActivity; end != null }
        assertTrue(live.isFinishing)
        assertTrue(!backend.state().room(room.id)!!.live)
        val screen = Robolectric.buildActivity(LiveEndActivity::class.java, end).setup().get()
        assertEquals("主播辛", screen.findViewById<TextView>(R.id.tvUserName).text.toString())
        assertEquals("1", screen.findViewById<TextView>(R.id.tvDiamond).text.toString())
        assertEquals("150钻石", screen.findViewById<TextView>(R.id.tvCount).text.toString())
    }

    @Test
    fun wishGiftsEditedDuringTheBroadcastShowTheViewersProgress() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        waitFor("the room's data") { live.liveInfo?.data?.userType == "1" }
        Thread.sleep(600)
        live.findViewById<View>(R.id.xinYuanLayout).performClick()
        val wish = Robolectric.buildActivity(HeartGiftActivity::class.java, shadowOf(live).nextStartedActivity).setup().get()
        val grid = wish.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the gifts") { grid.childCount > 0 }
        wish.findViewById<View>(R.id.tvAttention).performClick()
        assertEquals("请选择心愿礼物", toast())
        grid.getChildAt(0).findViewById<View>(R.id.ivAdd).performClick()
        wish.findViewById<View>(R.id.tvAttention).performClick()
        waitFor("saved") { wish.isFinishing }
        assertEquals(mapOf("1" to 1), backend.state().hopes(room.id))

        val viewer = backend.state().addUser("13800000022", "", "观众丁").also { it.zuanshi = 10 }
        backend.state().login(viewer, "")
        assertEquals("0", call(viewer, "sendGift", "roomId" to room.id, "giftId" to "1", "count" to "1").get("result").asString)
        val flipper = live.findViewById<ViewFlipper>(R.id.viewFipper)
        waitFor("the progress") { flipper.childCount == 1 && flipper.getChildAt(0).findViewById<TextView>(R.id.tvCurCount).text == "1" }
        assertEquals("/1", flipper.getChildAt(0).findViewById<TextView>(R.id.tvMax).text.toString())
    }

    @Test
    fun theAnchorAppointsAManagerAndLiftsAMuteFromTheManagementSheet() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val viewer = backend.state().addUser("13800000022", "", "观众丁")
        backend.state().login(viewer, "")
        call(viewer, "roomDetail", "roomId" to room.id)
        assertEquals("0", call(anchor, "setJyUser", "roomId" to room.id, "userId" to viewer.id, "type" to "1").get("result").asString)
        assertEquals("您已被禁言", call(viewer, "fayan", "roomId" to room.id, "content" to "hi").get("resultNote").asString)
        waitFor("the room's data") { live.liveInfo?.data?.userType == "1" }
        Thread.sleep(600)
        live.findViewById<View>(R.id.moreLayout).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = live.supportFragmentManager.findFragmentByTag("LiveManagerHolder") as LiveManagerHolder
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pager = sheet.requireView().findViewById<ViewPager>(R.id.viewPager)
        fun page(i: Int): RecyclerView {
            pager.currentItem = i
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return sheet.fragmentList[i].requireView().findViewById(R.id.recyclerView)
        }

        // the muted viewer listed, the mute lifted: the viewer chats again
        val muted = page(2)
        waitFor("the muted") { muted.childCount == 1 }
        assertEquals("观众丁", muted.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        muted.getChildAt(0).findViewById<View>(R.id.btnOpt).performClick()
        // reloaded: no one muted, the list's empty view shown
        val mutedList = muted.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        waitFor("the mute lifted") { !backend.state().marked("jy", room.id, viewer.id) && mutedList.hasEmptyView() }
        assertEquals("0", call(viewer, "fayan", "roomId" to room.id, "content" to "hi").get("result").asString)

        // a viewer found by name and appointed manager
        val managers = page(0)
        val search = sheet.fragmentList[0].requireView().findViewById<EditText>(R.id.edtSearch)
        search.setText("丁")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        waitFor("found") { managers.getChildAt(0)?.findViewById<View>(R.id.tvShareBtn) != null }
        assertEquals("任命", managers.getChildAt(0).findViewById<TextView>(R.id.tvShareBtn).text.toString())
        managers.getChildAt(0).findViewById<View>(R.id.btnOpt).performClick()
        waitFor("appointed") { backend.state().marked("gl", room.id, viewer.id) }
        assertEquals("2", call(viewer, "roomDetail", "roomId" to room.id).getAsJsonObject("data").get("userType").asString)
    }

    @Test
    fun theShareSheetOffersTheRoomsChoicesAndSharingFailsQuietlyWithoutTheApps() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, _) = goLive(anchor)
        waitFor("the room's data") { live.liveInfo?.data?.shareType == "1" }
        Thread.sleep(600)
        live.findViewById<View>(R.id.shareLayout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.itemLayout2).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.itemLayout1).visibility)
        sheet.findViewById<View>(R.id.itemLayout2).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!sheet.isShowing && !live.isFinishing)
    }

    @Test
    fun aPkInviteReachesTheOtherAnchorAndAcceptingLinksBothRooms() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val other = backend.state().addUser("13800000023", "", "主播壬")
        backend.state().login(other, "")
        val otherRoom = backend.state().room(call(other, "addRoom", "image" to backend.url("/img/level_4_1.png"),
            "tag" to "唱歌", "shareType" to "1").get("roomId").asString)!!
        call(other, "imLogin", "userId" to other.id, "userSig" to other.sign)
        call(other, "trtcEnter", "userId" to other.id, "userSig" to other.sign, "roomId" to otherRoom.id, "role" to "20")
        waitFor("the room's data") { live.liveInfo?.data?.userType == "1" && anchor.id in backend.state().chat().members("10000001") }

        assertEquals("0", call(other, "faqiPk", "roomId" to otherRoom.id, "dRoomId" to room.id).get("result").asString)
        var invite: android.app.Dialog? = null
        waitFor("the invitation") { invite = ShadowDialog.getLatestDialog(); invite?.findViewById<View>(R.id.tvRefund) != null }
        assertEquals("主播壬", invite!!.findViewById<TextView>(R.id.tvUserName).text.toString())
        invite!!.findViewById<View>(R.id.tvRefund).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val video = live.findViewById<View>(R.id.otherVideoView)
        waitFor("linked") { video.tag == other.id && video.visibility == View.VISIBLE }
    }
}
