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

    @After
    fun leave() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    /** The anchor's room opened on the backend and entered as LivePreActivity does after addRoom. */
    private fun goLive(anchor: backend.User): Pair<LiveRoomActivity, State.Room> {
        val room = backend.state().openRoom(anchor.id, backend.url("/img/level_4_1.png"), "唱歌", "1")
        val pre = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(pre, room.id, "openLive")
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, shadowOf(pre).nextStartedActivity).setup()
        waitFor("the anchor on air") { anchor.id in backend.state().chat().roomUsers(room.id) }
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
}
