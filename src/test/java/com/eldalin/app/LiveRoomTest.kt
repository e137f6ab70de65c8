/*
 * Tests the live room from a viewer's side. setUp seeds an anchor, an open room and a logged-in
 * viewer, and enter launches LiveRoomActivity the way the lists do and waits for the room's group
 * membership. Other users act through call while the test watches the screen, toasts and backend
 * state. The shared controller holds whichever room activity was built last, and leave destroys it
 * after each test unless the test has already done so. click, and the sleeps before direct clicks,
 * keep consecutive taps apart in real time, because the app's double-click guard uses the wall
 * clock.
 */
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
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.activity.ReportActivity
import com.eldalin.app.adapter.LiveMsgAdapter
import com.eldalin.app.fragment.LiveGiftFragment
import com.eldalin.app.fragment.LiveGiftItemFragment
import com.eldalin.app.fragment.LiveGXRankFragment
import com.eldalin.app.holder.LiveGXRankHolder
import com.eldalin.app.holder.LiveGiftHolder
import com.eldalin.app.holder.SendLiveRoomMsgDialog
import com.eldalin.app.mine.JymxFra
import org.robolectric.shadows.ShadowDialog
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import backend.State
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/** The live room as a viewer: entered as the home lists do, against the backend and the IM / TRTC stand-ins. */
class LiveRoomTest : AppTest() {
    private lateinit var anchor: backend.User
    private lateinit var viewer: backend.User
    private lateinit var room: State.Room
    /**
     * Null until a room is built. enter and enterWithoutJoining overwrite it, so a test that opens
     * a second room must destroy the first one itself.
     */
    private var controller: ActivityController<LiveRoomActivity>? = null

    /**
     * Collects text from shown TextViews only; allTexts below also keeps hidden ones.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** A live room and a logged-in viewer with diamonds. */
    private fun setUp(diamonds: Long = 100) {
        // The viewer starts with a finished profile and the given diamonds. Its login token and
        // ids are written to MMKV before initOkGo runs, and tests compare balances against this
        // starting amount.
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

    /** Opens the room as the lists do and waits until it has joined the room's IM group and listens. */
    private fun enter(): LiveRoomActivity {
        // A plain activity hosts the launch, and the recorded intent is then built into the room,
        // so the extras match what the home lists send.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(list, room.id)
        val intent = shadowOf(list).nextStartedActivity
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, intent).setup()
        // Entry counts as complete only once the viewer is in the room's IM group on the backend
        // and the activity's IM listener is set, so that later group messages reach it.
        waitFor("joining the room's group") { viewer.id in backend.state().chat().members(room.id) }
        waitForImListener(controller!!.get())
        return controller!!.get()
    }

    /** A second device in the room: logs the user into the chat service and joins the room's group. */
    private fun peerJoin(peer: backend.User) {
        // Logs the peer in and joins the room's group, so the peer both receives the room's
        // messages for peerPoll and can post to the group.
        call(peer, "imLogin", "userId" to peer.id, "userSig" to peer.sign)
        call(peer, "imJoinGroup", "userId" to peer.id, "userSig" to peer.sign, "groupId" to room.id)
    }

    /**
     * Returns the polled dataList array as raw JSON text, so callers match words with contains
     * rather than parsing it.
     */
    private fun peerPoll(peer: backend.User): String =
        call(peer, "imPoll", "userId" to peer.id, "userSig" to peer.sign).getAsJsonArray("dataList").toString()

    /** Clicks a view guarded by AppUtil.isFastDoubleClick (500 ms of wall clock). */
    private fun click(v: View) {
        // 600 ms of real sleep clears the 500 ms guard left by the previous click, and the idle
        // afterwards runs whatever the click posted.
        Thread.sleep(600)
        v.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
    }

    @After
    fun leave() {
        // Skips an activity the test has already destroyed.
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
    }

    @Test
    fun enteringShowsTheRoomsAnchorHeatAndWishGifts() {
        setUp()
        // The room's anchor receives 150 and the rival receives 30; these become the two PK scores
        // and this room's heat below.
        backend.state().recordGift(State.Gift("1", anchor.id, room.id, 150, System.currentTimeMillis()))
        // A wish for gift 2 with a count of 5 gives the wish flipper its single child.
        backend.state().setHopes(room.id, mapOf("2" to 5))
        val rival = backend.state().addUser("13800000014", "", "主播丁")
        val other = backend.state().openRoom(rival.id, backend.url("/img/level_4_2.png"), "跳舞", "1")
        backend.state().recordGift(State.Gift("1", rival.id, other.id, 30, System.currentTimeMillis()))
        val at = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        // The PK record names the rival's room as roomId2, with both pkTime values in the future
        // (300 and 480 seconds ahead) in the backend's date format; with this record the PK layout
        // must show.
        backend.state().setPk(room.id, mapOf("state" to "2", "roomId2" to other.id, "since" to "0",
            "pkTime2" to at.format(java.util.Date(System.currentTimeMillis() + 300_000)),
            "pkTime3" to at.format(java.util.Date(System.currentTimeMillis() + 480_000))))
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.toString() == "主播甲 LV1" }
        assertEquals(View.VISIBLE, live.findViewById<View>(R.id.pkingLayout).visibility)
        assertEquals("150", live.findViewById<TextView>(R.id.tvRedPro).text.toString())
        assertEquals("30", live.findViewById<TextView>(R.id.tvBluePro).text.toString())
        // Heat is the 150 recorded for this room, with the label and the value split by a newline.
        assertEquals("热度\n150", live.findViewById<TextView>(R.id.tvOnLineCount).text.toString())
        assertEquals(1, live.findViewById<ViewFlipper>(R.id.viewFipper).childCount)
        // Entering also joins the world group 10000001 and records exactly one view, whose third
        // field is this room's id.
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
        // The input is a dialog fragment found by its tag; typing and tapping send must reach the
        // peer through the group.
        val input = live.supportFragmentManager.findFragmentByTag("SendLiveRoomMsgDialog") as SendLiveRoomMsgDialog
        input.requireView().findViewById<EditText>(R.id.edit_comment).setText("大家好")
        input.requireView().findViewById<View>(R.id.tvSend).performClick()
        waitFor("the peer to get it") { peerPoll(peer).contains("大家好") }
        // A type 0 group message carrying the peer's uid and nickname; its row ends with the
        // nickname, a space and the text.
        val msg = "{\"type\":\"0\",\"data\":{\"uid\":\"${peer.id}\",\"nickname\":\"路人丙\",\"text\":\"欢迎欢迎\"}}"
        call(peer, "imSendGroup", "userId" to peer.id, "userSig" to peer.sign, "groupId" to room.id, "text" to msg)
        waitFor("the peer's message in the list") {
            allTexts(live.findViewById(R.id.recyclerView)).any { it.endsWith("路人丙 欢迎欢迎") }
        }

        // The input and the gift sheet, open when the room is recreated, close; the room stays.
        click(live.findViewById(R.id.sendMsgBtn))
        click(live.findViewById(R.id.giftLayout))
        // recreate rebuilds the activity while both sheets are open. Afterwards no DialogFragment
        // may remain, and the room must load its data again.
        val again = controller!!.recreate().get()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(again.supportFragmentManager.fragments.none { it is androidx.fragment.app.DialogFragment })
        waitFor("the room's data again") { again.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
    }

    /**
     * Unlike texts, this also keeps hidden TextViews, for rows and dialogs whose text may not
     * count as shown.
     */
    private fun allTexts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) allTexts(v.getChildAt(i), out)
        return out
    }

    /** Opens the gift sheet, picks the gift at a position of a tab (0 gifts .. 5 backpack) and sends it. */
    private fun sendGift(live: LiveRoomActivity, position: Int, tabIndex: Int = 0, check: (View) -> Unit = {}) {
        // The tab is chosen by setting the sheet's pager, and the wait needs the tab's first page
        // to have bound a row at that position. check sees that row before it is tapped and sent.
        click(live.findViewById(R.id.giftLayout))
        val sheet = live.supportFragmentManager.findFragmentByTag("LiveGiftHolder") as LiveGiftHolder
        sheet.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.giftViewPager).currentItem = tabIndex
        val tab = sheet.fragmentList[tabIndex] as LiveGiftFragment
        waitFor("the gifts") {
            (tab.fragmentList.firstOrNull() as LiveGiftItemFragment?)?.view?.findViewById<RecyclerView>(R.id.recyclerView)
                ?.findViewHolderForAdapterPosition(position) != null
        }
        val page = tab.fragmentList[0] as LiveGiftItemFragment
        val item = page.requireView().findViewById<RecyclerView>(R.id.recyclerView).findViewHolderForAdapterPosition(position)!!.itemView
        check(item)
        item.performClick()
        sheet.requireView().findViewById<View>(R.id.sendBtn).performClick()
    }

    /** The open gift sheet's line of what the next wealth level still needs. */
    private fun levelLine(live: LiveRoomActivity) = (live.supportFragmentManager.findFragmentByTag("LiveGiftHolder") as LiveGiftHolder)
        .requireView().findViewById<TextView>(R.id.tvCurrentLevel).text.toString()

    @Test
    fun aGiftCostsDiamondsReachesTheRoomAndIsRefusedWhenShort() {
        // 15 diamonds cover exactly one 10-diamond gift, leaving 5, which is too few for a second.
        setUp(diamonds = 15)
        val peer = backend.state().addUser("13800000013", "", "路人丙")
        peerJoin(peer)
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        // The peer gets 1 diamond and sends gift 1 once over HTTP. Result 0 means the gift was
        // accepted, and the peer's name must then appear as the first gift sender.
        backend.state().login(peer, "")
        peer.zuanshi = 1
        assertEquals("0", call(peer, "sendGift", "roomId" to room.id, "giftId" to "1", "count" to "1").get("result").asString)
        waitFor("the peer's gift on screen") { live.findViewById<TextView>(R.id.tvFristSendGiftUserName).text.toString() == "路人丙" }
        // The check runs before sending, so the line still reads 1000; after this 10-diamond gift,
        // the next check reads 990.
        sendGift(live, 1) { assertEquals("距离2级还差1000钻石", levelLine(live)) }
        waitFor("the diamonds") { viewer.zuanshi == 5L }
        waitFor("the gift in the room") { peerPoll(peer).let { it.contains("棒棒糖") && it.contains("totalMeili") } }
        // Reflection reads the activity's private currentUser, and the wait lasts until its
        // balance is 5, so the second attempt is judged against the lowered balance.
        val user = LiveRoomActivity::class.java.getDeclaredField("currentUser").apply { isAccessible = true }
        waitFor("the user refreshed") { (user.get(live) as com.eldalin.app.bean.CommonResultBean).data?.zuanshi == "5" }
        sendGift(live, 1) { assertEquals("距离2级还差990钻石", levelLine(live)) }
        waitFor("the recharge prompt") { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.tvContent)?.text?.toString() == "钻石余额不足，请先充值" } }
        assertEquals(5L, viewer.zuanshi)
        // gifts(0) sums to 11: the peer's 1 plus the viewer's 10, with the refused send adding
        // nothing.
        assertEquals(11L, backend.state().gifts(0).sumOf { it.value() })
        // The quick-gift button sends without the sheet and costs 1, taking the balance from 5 to
        // 4.
        live.findViewById<View>(R.id.singleGidtLayout).performClick()
        waitFor("the quick gift") { viewer.zuanshi == 4L }

        backend.state().addPack(viewer.id, "3", 2)
        // Tab 5 is the backpack. Its first item must show the count 2, and sending it takes one
        // from the pack without touching diamonds.
        sendGift(live, 0, tabIndex = 5) { assertTrue("2" in texts(it)) }
        waitFor("the backpack gift") { backend.state().pack(viewer.id)["3"] == 1 }
        assertEquals(4L, viewer.zuanshi)
        // the gifts' worth in the anchor's pearls, those paid in diamonds in the viewer's ledger (opened after leaving)
        assertEquals(1L + 10 + 1 + 100, anchor.zhenzhu)
        controller!!.pause().stop().destroy()
        // The room is destroyed first, and the ledger opens in the common screen from a fresh
        // host.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        SharePrefUtil.saveString(host, "apptoken", viewer.token) // the ledger's client's login
        ActivitySwitcher.startFragment(host, JymxFra::class.java)
        val ledger = Robolectric.buildActivity(CommonActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        // The ledger must list the first gift with its count, as well as both diamond payments, 10
        // and 1.
        waitFor("the ledger") { allTexts(ledger.window.decorView).containsAll(listOf("送出棒棒糖x1", "-10钻石", "-1钻石")) }
    }

    @Test
    fun followJoiningTheFanClubAndLikingTakeEffect() {
        setUp()
        val live = enter()
        val follow = live.findViewById<TextView>(R.id.attentionBtn)
        // The button's text tracks the relation: one label before following and another after, and
        // the next tap opens the fan-club dialog.
        waitFor("the room's data") { follow.text.toString() == "关注" }
        click(follow)
        waitFor("the follow") { follow.text.toString() == "加入粉丝团" }
        assertTrue(backend.state().follows(viewer.id, anchor.id))
        click(follow)
        // Several dialogs may be showing, so the join button is taken from the last one that holds
        // loginBtn.
        val join = ShadowDialog.getShownDialogs().mapNotNull { it.findViewById<TextView>(R.id.loginBtn) }.last()
        waitFor("the fee") { join.text.toString() == "送礼加入粉丝团（10钻石）" }
        join.performClick()
        waitFor("joining") { toast() == "加入成功" }
        assertTrue(backend.state().marked("fans", anchor.id, viewer.id))
        // Joining charges the 10-diamond fee shown on the button: 100 - 10 = 90.
        assertEquals(90L, viewer.zuanshi)

        val view = live.findViewById<View>(R.id.contentView)
        val t = SystemClock.uptimeMillis()
        // Two down/up pairs 150 ms apart, all sharing the first down time and placed at 10,10 on
        // the content view, form the double tap.
        for ((at, action) in listOf(0L to MotionEvent.ACTION_DOWN, 50L to MotionEvent.ACTION_UP, 150L to MotionEvent.ACTION_DOWN, 200L to MotionEvent.ACTION_UP))
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + at, action, 10f, 10f, 0))
        // likes needs at least three rows in the message list, and the room group must have
        // members, before a like line is counted.
        waitFor("the like in the room") { backend.state().chat().members(room.id).isNotEmpty() && likes(live) }
        val lines = live.findViewById<RecyclerView>(R.id.recyclerView).adapter as LiveMsgAdapter
        // The double tap adds exactly one like line, and the like button adds a second.
        waitFor("the double tap's like") { lines.data.count { it.text == "点亮了爱心" } == 1 }
        click(live.findViewById(R.id.likeLayout))
        waitFor("the like button's like") { lines.data.count { it.text == "点亮了爱心" } == 2 }
    }

    private fun likes(live: LiveRoomActivity): Boolean = live.findViewById<RecyclerView>(R.id.recyclerView).adapter!!.itemCount >= 3

    @Test
    fun theAnchorMutesThenKicksAndAnEndedRoomCloses() {
        setUp()
        // The anchor is logged in so that its calls act as the room's owner.
        backend.state().login(anchor, "")
        val live = enter()
        waitFor("the world group") { viewer.id in backend.state().chat().members("10000001") }
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        // Type 1 makes the viewer a manager; the room must pick up userType 2 and show the manager
        // toast.
        assertEquals("0", call(anchor, "setGlUser", "roomId" to room.id, "userId" to viewer.id, "type" to "1").get("result").asString)
        waitFor("the manager note") { live.liveInfo?.data?.userType == "2" && toast() == "您已被设为管理员" }
        assertEquals("0", call(anchor, "setJyUser", "roomId" to room.id, "userId" to viewer.id, "type" to "1").get("result").asString)
        waitFor("the mute") { live.liveInfo?.data?.isJy == "1" }
        click(live.findViewById(R.id.sendMsgBtn))
        assertEquals("您已被禁言", toast())
        // While the viewer is muted, a direct fayan call is refused with result 1.
        assertEquals("1", call(viewer, "fayan", "info" to "hi").get("result").asString)
        // a ban and a blacklisting in another room, and a blacklisting lifted here, leave the viewer in the room
        val rival = backend.state().addUser("13800000014", "", "主播丁")
        val other = backend.state().openRoom(rival.id, backend.url("/img/level_4_2.png"), "跳舞", "1")
        backend.state().login(rival, "")
        assertEquals("0", call(rival, "setJjUser", "roomId" to other.id, "userId" to viewer.id, "type" to "1").get("result").asString)
        assertEquals("0", call(rival, "black", "roomId" to other.id, "uid" to viewer.id, "type" to "1").get("result").asString)
        // Type 0 lifts a blacklisting here that was never set, and the call still answers 0.
        assertEquals("0", call(anchor, "black", "roomId" to room.id, "uid" to viewer.id, "type" to "0").get("result").asString)
        assertEquals("0", call(anchor, "setJyUser", "roomId" to room.id, "userId" to viewer.id, "type" to "0").get("result").asString)
        waitFor("the unmute") { live.liveInfo?.data?.isJy == "0" }
        assertFalse(live.isFinishing)

        assertEquals("0", call(anchor, "black", "roomId" to room.id, "uid" to viewer.id, "type" to "1").get("result").asString)
        waitFor("the kick") { live.isFinishing }
        assertEquals("您已被踢出房间", toast())
        controller!!.pause().stop().destroy()
        // Re-entering while blacklisted is refused: the room finishes with the refusal toast
        // without the viewer joining the group.
        val again = enterWithoutJoining()
        waitFor("the refusal") { again.isFinishing }
        assertEquals("您已被禁进", toast())
        // About one second of real time, with the looper idled, gives any late join a chance to
        // happen before the check that the viewer stayed out of the group.
        repeat(50) { Thread.sleep(20); shadowOf(android.os.Looper.getMainLooper()).idle() }
        assertFalse(viewer.id in backend.state().chat().members(room.id))
        controller!!.pause().stop().destroy()

        assertEquals("0", call(anchor, "black", "roomId" to room.id, "uid" to viewer.id, "type" to "0").get("result").asString)
        // The blacklisting is lifted first, so only the ended flag can close the next entry.
        room.live = false
        val ended = enterWithoutJoining()
        waitFor("the end") { ended.isFinishing }
        // requests the closing room cancels may toast after it
        waitFor("the closing note") { toast() != null && ShadowToast.showedToast("直播已关闭") }
    }

    @Test
    fun theAnchorLeavingTheStreamClosesTheRoom() {
        setUp()
        // The same id, signature and room fields are used for both calls, spread into each with *.
        val anchorSig = arrayOf("userId" to anchor.id, "userSig" to anchor.sign, "roomId" to room.id)
        // Role 20 enters the anchor into the stream, and its trtcExit must then close the viewer's
        // room.
        call(anchor, "trtcEnter", *anchorSig, "role" to "20")
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        call(anchor, "trtcExit", *anchorSig)
        waitFor("the room to close") { live.isFinishing }
        waitFor("the closing note") { toast() != null && ShadowToast.showedToast("直播已关闭") }
    }

    private fun enterWithoutJoining(): LiveRoomActivity {
        // Performs the same launch as enter but skips the wait for the group and the listener, for
        // rooms expected to refuse or close.
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(list, room.id)
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, shadowOf(list).nextStartedActivity).setup()
        return controller!!.get()
    }

    /** The last dialog showing that holds a view with this id. */
    private fun dialogWith(id: Int): android.app.Dialog =
        ShadowDialog.getShownDialogs().last { it.isShowing && it.findViewById<View>(id) != null }

    /**
     * Null when the list has no holder bound at that position yet, so waits can poll on it.
     */
    private fun row(list: RecyclerView, position: Int): View? = list.findViewHolderForAdapterPosition(position)?.itemView

    @Test
    fun aCardFollowsAndItsMoreSheetMutesAsAManager() {
        setUp()
        // Marking the viewer as a manager (gl) in this room is what adds the mute item to a card's
        // more sheet.
        backend.state().mark("gl", room.id, viewer.id, true)
        val peer = backend.state().addUser("13800000013", "", "路人丙")
        peerJoin(peer)
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        click(live.findViewById(R.id.ivUserIcon))
        val card = dialogWith(R.id.tvAttention)
        waitFor("the anchor's card") { card.findViewById<TextView>(R.id.tvUserName).text.toString() == "主播甲" }
        card.findViewById<View>(R.id.tvAttention).performClick()
        waitFor("the follow") { backend.state().follows(viewer.id, anchor.id) }

        val msg = "{\"type\":\"0\",\"data\":{\"uid\":\"${peer.id}\",\"nickname\":\"路人丙\",\"text\":\"hi\"}}"
        call(peer, "imSendGroup", "userId" to peer.id, "userSig" to peer.sign, "groupId" to room.id, "text" to msg)
        val messages = live.findViewById<RecyclerView>(R.id.recyclerView)
        // The peer's message is the third row, so the wait needs three items and row 2 bound
        // before it is tapped.
        waitFor("the peer's message") { messages.adapter!!.itemCount == 3 && row(messages, 2) != null }
        click(row(messages, 2)!!)
        val peerCard = dialogWith(R.id.tvAttention)
        waitFor("the peer's card") { peerCard.findViewById<TextView>(R.id.tvUserName).text.toString() == "路人丙" }
        peerCard.findViewById<View>(R.id.moreIcon).performClick()
        val more = dialogWith(R.id.itemLayout4)
        // The fourth item must read as the mute action and be visible to a manager; tapping it
        // marks the peer as jy in this room.
        waitFor("the manager's items") { more.findViewById<TextView>(R.id.tvItem4).text.toString() == "禁言" }
        assertEquals(View.VISIBLE, more.findViewById<View>(R.id.itemLayout4).visibility)
        more.findViewById<View>(R.id.itemLayout4).performClick()
        waitFor("the mute") { backend.state().marked("jy", room.id, peer.id) && toast() == "操作成功" }
        backend.state().login(peer, "")
        // Once logged in, the peer tries to speak and gets the muted note back as resultNote.
        assertEquals("您已被禁言", call(peer, "fayan", "roomId" to room.id, "content" to "hi").get("resultNote").asString)

        more.findViewById<View>(R.id.itemLayout2).performClick()
        val report = Robolectric.buildActivity(ReportActivity::class.java, shadowOf(live).nextStartedActivity).setup().get()
        val kinds = report.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the kinds of report") { row(kinds, 0) != null }
        // The first report kind is the one the backend must record as the type checked at the end.
        row(kinds, 0)!!.performClick()
        report.findViewById<EditText>(R.id.edtComment).setText("发布广告内容")
        // a picture from the album, uploaded with the report
        shadowOf(report.application).grantPermissions(com.hjq.permissions.Permission.MANAGE_EXTERNAL_STORAGE)
        val flow = report.findViewById<ViewGroup>(R.id.flPicLayout)
        // Looper time lets the picture row lay out after the permission is granted, so its last
        // child, tapped next, exists.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        flow.getChildAt(flow.childCount - 1).performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // The sheet's list is measured and laid out by hand at 480x400 so that its rows get
        // holders; row 1 is then tapped.
        sheet.measure(0, 0)
        sheet.layout(0, 0, 480, 400)
        sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // A 40x40 PNG in the cache directory is the file handed back as the chosen picture.
        val photo = java.io.File(report.cacheDir, "proof.png")
        photo.outputStream().use {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, it)
        }
        // The selector's result listener is called directly with that file, as the picker would do
        // when it returns.
        com.luck.picture.lib.config.SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(com.luck.picture.lib.entity.LocalMedia().apply { realPath = photo.path }))
        // Submitting waits until the report screen holds the compressed file, so the upload
        // includes it.
        waitFor("the picture compressed") { report.fileList.isNotEmpty() }
        report.findViewById<View>(R.id.loginBtn).performClick()
        waitFor("the report") { report.isFinishing }
        assertEquals("举报成功", toast())
        // The stored report must point at an uploaded file under the backend's /files/ path.
        assertTrue(backend.state().feedbacks("jubao").single().imgs().startsWith(backend.baseUrl() + "/files/"))
        assertEquals("色情低俗", backend.state().feedbacks("jubao").single().type())
    }

    @Test
    fun theAudienceListAndThePopularityRankingFollowFromARow() {
        setUp()
        val peer = backend.state().addUser("13800000013", "", "路人丙")
        peerJoin(peer)
        val star = backend.state().addUser("13800000014", "", "主播丁")
        val other = backend.state().openRoom(star.id, backend.url("/img/level_4_2.png"), "跳舞", "1")
        // The peer's 50 to the other anchor puts that anchor first in the ranking, which is opened
        // here from the room's rank flipper.
        backend.state().recordGift(State.Gift(peer.id, star.id, other.id, 50, System.currentTimeMillis()))
        val live = enter()
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }
        // Keeps 600 ms between taps, as click does, before opening the audience list.
        Thread.sleep(600)
        live.findViewById<View>(R.id.tvOnLineCount).performClick()
        val audience = dialogWith(R.id.smartLayout)
        waitFor("the audience") { allTexts(audience.window!!.decorView).contains("路人丙") }
        audience.dismiss()

        live.findViewById<ViewFlipper>(R.id.rankViewFipper).getChildAt(0).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = live.supportFragmentManager.findFragmentByTag("LiveGXRankHolder") as LiveGXRankHolder
        val tab = sheet.fragmentList[0] as LiveGXRankFragment
        // Waiting for row 1 ensures at least two rows are bound before row 0 is read.
        waitFor("the ranking") { tab.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, 1) } != null }
        val first = row(tab.requireView().findViewById(R.id.recyclerView), 0)!!
        assertTrue("主播丁" in allTexts(first))
        first.findViewById<View>(R.id.tvAttentionOrCancel).performClick()
        waitFor("the follow") { backend.state().follows(viewer.id, star.id) }
        // The row's button must switch to the followed label once the follow is stored.
        waitFor("the button") { allTexts(row(tab.requireView().findViewById(R.id.recyclerView), 0)!!).contains("已关注") }

        click(live.findViewById(R.id.moreLiveLayout))
        // The more-rooms panel is a popup window, reached through the application shadow's latest
        // one.
        val panel = shadowOf(live.application).latestPopupWindow.contentView
        val rooms = panel.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the other rooms") { row(rooms, 0) != null }
        // The first other room listed is the rival anchor's, shown with a space before the level.
        assertTrue("主播丁 LV.1" in allTexts(row(rooms, 0)!!))
        row(rooms, 0)!!.performClick()
        assertEquals(other.id, shadowOf(live).nextStartedActivity.getStringExtra("roomId"))
    }

    @Test
    fun aWishGiftIsGivenAndAGuardGiftAsksForAnUnpaidGuard() {
        setUp()
        // A wish for gift 2 with a count of 5 makes the wish area visible; sending one wish gift
        // costs 10, taking the balance from 100 to 90, and counts 1 received.
        backend.state().setHopes(room.id, mapOf("2" to 5))
        val live = enter()
        waitFor("the wishes") { live.findViewById<View>(R.id.xinYuanLayout).visibility == View.VISIBLE }
        click(live.findViewById(R.id.xinYuanLayout))
        val wishes = dialogWith(R.id.tvCount)
        val list = wishes.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the wish gifts") { row(list, 0) != null }
        row(list, 0)!!.findViewById<View>(R.id.sendBtn).performClick()
        waitFor("the gift") { viewer.zuanshi == 90L }
        assertEquals(1, backend.state().received(room.id, "2"))

        click(live.findViewById(R.id.giftLayout))
        val sheet = live.supportFragmentManager.findFragmentByTag("LiveGiftHolder") as LiveGiftHolder
        // Tab 3 holds the guard gifts; sending one opens the guard purchase dialog instead of
        // charging diamonds.
        sheet.requireView().findViewById<androidx.viewpager.widget.ViewPager>(R.id.giftViewPager).currentItem = 3
        val tab = sheet.fragmentList[3] as LiveGiftFragment
        waitFor("the guard gifts") {
            (tab.fragmentList.firstOrNull() as LiveGiftItemFragment?)?.view?.findViewById<RecyclerView>(R.id.recyclerView)?.let { row(it, 0) } != null
        }
        row((tab.fragmentList[0] as LiveGiftItemFragment).requireView().findViewById(R.id.recyclerView), 0)!!.performClick()
        sheet.requireView().findViewById<View>(R.id.sendBtn).performClick()
        val guard = dialogWith(R.id.loginBtn)
        waitFor("the guard options") { allTexts(guard.window!!.decorView).contains("7天守护") }
        assertEquals(90L, viewer.zuanshi)
        // A direct send of gift 6 over HTTP is refused with result 1.
        assertEquals("1", call(viewer, "sendGift", "roomId" to room.id, "giftId" to "6", "count" to "1").get("result").asString)

        // buying the guard goes to the payment, which the billing stand-in leaves unpaid
        guard.findViewById<RecyclerView>(com.dorrivik.baselibrary.R.id.recyclerView).getChildAt(0).performClick()
        // The first option is picked, and loginBtn then confirms it and opens the payment dialog.
        guard.findViewById<View>(R.id.loginBtn).performClick()
        val pay = dialogWith(R.id.tvPay)
        pay.findViewById<View>(R.id.llZfb).performClick()
        pay.findViewById<View>(R.id.tvPay).performClick()
        // The payment fails, yet the order is stored with the option's title and the price 30, and
        // the room still reports no guard.
        waitFor("the payment's answer") { toast() == "支付失败！" }
        assertEquals(listOf("7天守护", "30"), backend.state().orders(viewer.id).single().let { listOf(it.title, it.money) })
        assertEquals("0", call(viewer, "roomDetail", "roomId" to room.id).getAsJsonObject("data")["isShouhu"].asString)
    }
}
