package com.eldalin.app

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import backend.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The live room as a viewer: entered as the home lists do, against the backend and the IM / TRTC stand-ins. */
class LiveRoomTest : AppTest() {
    private lateinit var anchor: backend.User
    private lateinit var viewer: backend.User
    private lateinit var room: State.Room
    private var controller: ActivityController<LiveRoomActivity>? = null

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** A live room and a logged-in viewer with diamonds. */
    private fun setUp(diamonds: Long = 100) {
        val s = backend.state()
        anchor = s.addUser("13800000011", "", "主播甲")
        room = s.openRoom(anchor.id, backend.url("/img/level_4_1.png"), "唱歌", "1")
        viewer = s.addUser("13800000012", "", "观众乙").also { it.profileDone = true; it.zuanshi = diamonds }
        val token = s.login(viewer, "")
        MMKVUtils.saveUserId(token)
        MMKVUtils.saveRealUserId(viewer.id)
        MMKVUtils.saveTxUserSign(viewer.sign)
        LiXinApp.initOkGo()
    }

    /** Opens the room as the lists do and waits until it has joined the room's IM group. */
    private fun enter(): LiveRoomActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(list, room.id)
        val intent = shadowOf(list).nextStartedActivity
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup()
        waitFor("joining the room's group") { viewer.id in backend.state().chat().members(room.id) }
        return controller!!.get()
    }

    @After
    fun leave() {
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    @Test
    fun enteringShowsTheRoomsAnchorHeatAndWishGifts() {
        setUp()
        backend.state().recordGift(State.Gift("1", anchor.id, room.id, 150, System.currentTimeMillis()))
        backend.state().setHopes(room.id, mapOf("2" to 5))
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.toString() == "主播甲 LV1" }
        assertEquals("热度\n150", live.findViewById<TextView>(R.id.tvOnLineCount).text.toString())
        assertEquals(1, live.findViewById<ViewFlipper>(R.id.viewFipper).childCount)
        waitFor("the world group") { viewer.id in backend.state().chat().members("10000001") }
        assertEquals(room.id, backend.state().views(viewer.id, false).single()[2])
    }
}
