package com.eldalin.app

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.os.SystemClock
import androidx.recyclerview.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ViewFlipper
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.fragment.LiveGiftFragment
import com.eldalin.app.fragment.LiveGiftItemFragment
import com.eldalin.app.holder.LiveGiftHolder
import com.eldalin.app.holder.SendLiveRoomMsgDialog
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.robolectric.shadows.ShadowDialog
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

    /** A call to the backend as another user (the anchor managing the room). */
    private fun call(user: backend.User, name: String, vararg fields: Pair<String, String>): JsonObject {
        val body = JsonObject()
        for ((k, v) in fields) body.addProperty(k, v)
        val request = Request.Builder().url(backend.url("/api/$name")).header("apptoken", user.token)
            .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body()!!.string()).asJsonObject
    }

    /** A second device in the room: logs the user into the chat service and joins the room's group. */
    private fun peerJoin(peer: backend.User) {
        call(peer, "imLogin", "userId" to peer.id, "userSig" to peer.sign)
        call(peer, "imJoinGroup", "userId" to peer.id, "userSig" to peer.sign, "groupId" to room.id)
    }

    private fun peerPoll(peer: backend.User): String =
        call(peer, "imPoll", "userId" to peer.id, "userSig" to peer.sign).getAsJsonArray("dataList").toString()

    /** Clicks a view guarded by AppUtil.isFastDoubleClick (500 ms of wall clock). */
    private fun click(v: View) {
        Thread.sleep(600)
        v.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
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

    @Test
    fun aChatMessageReachesTheRoomAndOthersMessagesShow() {
        setUp()
        val peer = backend.state().addUser("13800000013", "", "路人丙")
        peerJoin(peer)
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        click(live.findViewById(R.id.sendMsgBtn))
        val input = live.supportFragmentManager.findFragmentByTag("SendLiveRoomMsgDialog") as SendLiveRoomMsgDialog
        input.requireView().findViewById<EditText>(R.id.edit_comment).setText("大家好")
        input.requireView().findViewById<View>(R.id.tvSend).performClick()
        waitFor("the peer to get it") { peerPoll(peer).contains("大家好") }
        val msg = "{\"type\":\"0\",\"data\":{\"uid\":\"${peer.id}\",\"nickname\":\"路人丙\",\"text\":\"欢迎欢迎\"}}"
        call(peer, "imSendGroup", "userId" to peer.id, "userSig" to peer.sign, "groupId" to room.id, "text" to msg)
        waitFor("the peer's message in the list") {
            allTexts(live.findViewById(R.id.recyclerView)).any { it.endsWith("路人丙 欢迎欢迎") }
        }
    }

    private fun allTexts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) allTexts(v.getChildAt(i), out)
        return out
    }

    /** Opens the gift sheet, picks the gift at a position of the first tab and sends it. */
    private fun sendGift(live: LiveRoomActivity, position: Int) {
        click(live.findViewById(R.id.giftLayout))
        val sheet = live.supportFragmentManager.findFragmentByTag("LiveGiftHolder") as LiveGiftHolder
        val tab = sheet.fragmentList[0] as LiveGiftFragment
        waitFor("the gifts") {
            (tab.fragmentList.firstOrNull() as LiveGiftItemFragment?)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.findViewHolderForAdapterPosition(position) != null
        }
        val page = tab.fragmentList[0] as LiveGiftItemFragment
        page.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        sheet.requireView().findViewById<View>(R.id.sendBtn).performClick()
    }

    @Test
    fun aGiftCostsDiamondsReachesTheRoomAndIsRefusedWhenShort() {
        setUp(diamonds = 15)
        val peer = backend.state().addUser("13800000013", "", "路人丙")
        peerJoin(peer)
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        sendGift(live, 1)
        waitFor("the diamonds") { viewer.zuanshi == 5L }
        waitFor("the gift in the room") { peerPoll(peer).let { it.contains("棒棒糖") && it.contains("totalMeili") } }
        sendGift(live, 1)
        waitFor("the recharge prompt") { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.tvContent)?.text?.toString() == "钻石余额不足，请先充值" } }
        assertEquals(5L, viewer.zuanshi)
        assertEquals(10L, backend.state().gifts(0).sumOf { it.value() })
    }

    @Test
    fun followJoiningTheFanClubAndLikingTakeEffect() {
        setUp()
        val live = enter()
        val follow = live.findViewById<TextView>(R.id.attentionBtn)
        waitFor("the room's data") { follow.text.toString() == "关注" }
        click(follow)
        waitFor("the follow") { follow.text.toString() == "加入粉丝团" }
        assertTrue(backend.state().follows(viewer.id, anchor.id))
        click(follow)
        val join = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.loginBtn) }.last()
        waitFor("the fee") { join.text.toString() == "送礼加入粉丝团（10钻石）" }
        join.performClick()
        waitFor("joining") { toast() == "加入成功" }
        assertTrue(backend.state().marked("fans", anchor.id, viewer.id))
        assertEquals(90L, viewer.zuanshi)

        val view = live.findViewById<View>(R.id.contentView)
        val t = SystemClock.uptimeMillis()
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, 10f, 10f, 0))
        waitFor("the like in the room") { backend.state().chat().members(room.id).isNotEmpty() && likes(live) }
    }

    private fun likes(live: LiveRoomActivity): Boolean = live.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount >= 3

    @Test
    fun theAnchorMutesThenKicksAndAnEndedRoomCloses() {
        setUp()
        backend.state().login(anchor, "")
        val live = enter()
        waitFor("the world group") { viewer.id in backend.state().chat().members("10000001") }
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        assertEquals("0", call(anchor, "setJyUser", "roomId" to room.id, "userId" to viewer.id, "type" to "1").get("result").asString)
        waitFor("the mute") { live.liveInfo?.data?.isJy == "1" }
        click(live.findViewById(R.id.sendMsgBtn))
        assertEquals("您已被禁言", toast())
        assertEquals("1", call(viewer, "fayan", "info" to "hi").get("result").asString)

        assertEquals("0", call(anchor, "black", "roomId" to room.id, "uid" to viewer.id, "type" to "1").get("result").asString)
        waitFor("the kick") { live.isFinishing }
        assertEquals("您已被踢出房间", toast())
        controller!!.pause().stop().destroy()
        val again = enterWithoutJoining()
        waitFor("the refusal") { again.isFinishing }
        assertEquals("您已被禁进", toast())
        controller!!.pause().stop().destroy()

        assertEquals("0", call(anchor, "black", "roomId" to room.id, "uid" to viewer.id, "type" to "0").get("result").asString)
        room.live = false
        val ended = enterWithoutJoining()
        waitFor("the end") { ended.isFinishing }
        assertEquals("直播已关闭", toast())
    }

    private fun enterWithoutJoining(): LiveRoomActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(list, room.id)
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        return controller!!.get()
    }
}
