/*
 * Drives the anchor's side of live streaming end to end under Robolectric: each test signs an
 * anchor in against the backend that AppTest starts, opens the app's screens, taps their views,
 * and checks both what the screens show and what the backend's state records. goLive opens a room
 * through the API and enters LiveRoomActivity with the intent JumpUtils builds, keeping the
 * controller and room so leave can tear them down. rival puts a second anchor on air through API
 * calls only, with no activity of its own. tapWhenReady and pkSheet wait for the room's data
 * before tapping, and every wait goes through waitFor, which idles the main looper while network
 * replies arrive. JUnit runs leave before AppTest's stopBackend.
 */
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
import com.eldalin.app.holder.LivePkLianMaiHolder
import com.eldalin.app.activity.SearchAuthorActivity
import androidx.appcompat.widget.SwitchCompat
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
    /**
     * A getter rather than a stored value, so each use reads the application of the test that is
     * running now.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Set by goLive; stays null in tests that never enter a room, so leave skips the lifecycle
     * teardown for them.
     */
    private var controller: ActivityController<LiveRoomActivity>? = null

    /**
     * Set only after goLive has seen the anchor among the room's users and the IM listener
     * attached; leave waits on it only then.
     */
    private var onAir: State.Room? = null

    @After
    fun leave() {
        // The room is paused, stopped and destroyed only if it is not destroyed yet, since a test
        // may already have closed it.
        controller?.let { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        // the next test's backend numbers its rooms and users alike: the exit has to reach this one
        onAir?.let { room ->
            com.tencent.trtc.TRTCCloud.sharedInstance(app).exitRoom()
            // Blocks, within waitFor's 10 s, until the backend lists no users in the room, so the
            // exit is processed before stopBackend stops this backend.
            waitFor("leaving TRTC") { backend.state().chat().roomUsers(room.id).isEmpty() }
        }
    }

    /** The anchor's room opened through addRoom and entered as LivePreActivity does then. */
    private fun goLive(anchor: backend.User): Pair<LiveRoomActivity, State.Room> {
        // Opens the room on the backend as the anchor, with a cover URL, a tag and share type "1";
        // the reply carries the new room's id under roomId.
        val id = call(anchor, "addRoom", "image" to backend.url("/img/level_4_1.png"), "tag" to "唱歌", "shareType" to "1")
        // Looks the new room up in the backend's state; the !! fails the test at once if addRoom
        // did not record it.
        val room = backend.state().room(id.get("roomId").asString)!!
        // A bare Activity serves only as the caller: JumpUtils starts the room from it, and the
        // shadow records the started intent without launching it.
        val pre = Robolectric.buildActivity(Activity::class.java).setup().get()
        JumpUtils.startLiveRoomActivity(pre, room.id, "openLive")
        // The room is built from the recorded intent, so it gets the room id and "openLive" extras
        // that JumpUtils put there.
        controller = Robolectric.buildActivity(LiveRoomActivity::class.java, shadowOf(pre).nextStartedActivity).setup()
        // The anchor counts as on air once the backend's chat state lists them among the room's
        // users.
        waitFor("the anchor on air") { anchor.id in backend.state().chat().roomUsers(room.id) }
        // Then also waits for the room's IM message listener, so messages the backend sends later
        // are not missed.
        waitForImListener(controller!!.get())
        // Recorded only after both waits pass; if one times out, leave still destroys the activity
        // but does not wait for the exit.
        onAir = room
        return controller!!.get() to room
    }

    /** Another anchor live on another device. */
    private fun rival(): Pair<backend.User, State.Room> {
        // Phone ending 23 differs from the anchor's (21) and the viewer's (22) in these tests, so
        // addUser makes a distinct third user.
        val other = backend.state().addUser("13800000023", "", "主播壬")
        backend.state().login(other, "")
        // Opens the rival's room through the API the same way goLive does, with the same cover,
        // tag and share type.
        val otherRoom = backend.state().room(call(other, "addRoom", "image" to backend.url("/img/level_4_1.png"),
            "tag" to "唱歌", "shareType" to "1").get("roomId").asString)!!
        // Logs the rival into IM and enters the room with role "20" by backend calls, so the
        // backend sees a second anchor on air with no second activity.
        call(other, "imLogin", "userId" to other.id, "userSig" to other.sign)
        call(other, "trtcEnter", "userId" to other.id, "userSig" to other.sign, "roomId" to otherRoom.id, "role" to "20")
        return other to otherRoom
    }

    /** Taps a view of the anchor's room once its data is in (its taps are guarded by AppUtil.isFastDoubleClick). */
    private fun tapWhenReady(live: LiveRoomActivity, id: Int) {
        // Waits until the room details have loaded with userType "1", the value the anchor's own
        // room reports in these tests.
        waitFor("the room's data") { live.liveInfo?.data?.userType == "1" }
        // Real time passes so that AppUtil.isFastDoubleClick, which compares click times, does not
        // drop this tap as too close to an earlier one.
        Thread.sleep(600)
        live.findViewById<View>(id).performClick()
    }

    /** The anchor's PK sheet, opened from the room once its data is in. */
    private fun pkSheet(live: LiveRoomActivity): LivePkLianMaiHolder {
        tapWhenReady(live, R.id.pkLayout)
        // Idling the main looper lets the fragment transaction commit, so findFragmentByTag can
        // find the sheet.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // The cast fails the test if no fragment with that tag was added.
        return live.supportFragmentManager.findFragmentByTag("LivePkLianMaiHolder") as LivePkLianMaiHolder
    }

    /**
     * Walks the go-live screen's checks in order: no cover, then no tag, then a full start, each
     * refused start showing its own toast.
     */
    @Test
    fun aVerifiedAnchorGoesLiveWithACoverAndATag() {
        // isSm is set on the backend user before MainActivity loads it; the wait below confirms
        // the app read that value.
        val anchor = signIn("13800000021", "主播辛").also { it.isSm = "1" }
        // Permissions are granted up front so the start-live flow does not stop at a permission
        // request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Permission.MANAGE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity reads the user from the backend asynchronously; startLiveLayout is tapped
        // only once the user it holds shows isSm "1".
        waitFor("the user read") { MainActivity.getLoginUser()?.isSm == "1" }
        main.findViewById<View>(R.id.startLiveLayout).performClick()
        val pre = Robolectric.buildActivity(LivePreActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()

        // The first start attempt, with no cover chosen yet, must be refused with the cover toast.
        pre.findViewById<View>(R.id.loginBtn).performClick()
        assertEquals("请选择直播封面", toast())

        // the cover from the album
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        // The main looper's clock was advanced one second first, so this tap comes well after the
        // loginBtn tap.
        pre.findViewById<View>(R.id.addBg).performClick()
        // The cover choices open as a dialog holding a list; it is measured and laid out by hand
        // so its view holders exist to be tapped.
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        sheet.measure(0, 0)
        sheet.layout(0, 0, 480, 400)
        // Position 1 in the list must start the picture selector activity.
        sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(shadowOf(pre).nextStartedActivity.component!!.className.endsWith("PictureSelectorSupporterActivity"))
        // A three-byte file is enough as the chosen photo: only the uploaded cover's URL is
        // checked later.
        val photo = File(app.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Calls the selector's result listener directly, as the selector would after a pick,
        // handing over the file's real path.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        pre.findViewById<View>(R.id.loginBtn).performClick()
        // With the cover set, the next refused start names the missing tag.
        assertEquals("请添加一个标签", toast())

        // the tag from the server's list
        pre.findViewById<View>(R.id.roomUserInfoLayout).performClick()
        // The tag list activity is built from the intent the roomUserInfoLayout tap recorded.
        val tags = Robolectric.buildActivity(LiveLableActivity::class.java, shadowOf(pre).nextStartedActivity)
            .setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        // The tag list fills from the server asynchronously.
        waitFor("the tags") { tags.childCount > 0 }
        // Index 1 is the second row; its name is kept to check that it reaches both this screen
        // and the backend's room.
        val tag = tags.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString()
        tags.getChildAt(1).performClick()
        assertEquals(tag, pre.findViewById<TextView>(R.id.tvUserName).text.toString())

        pre.findViewById<View>(R.id.loginBtn).performClick()
        var room: android.content.Intent? = null
        // The room activity starts only after the server opens the room, so the started intent is
        // polled for.
        waitFor("the room opened") { room = shadowOf(pre).nextStartedActivity; room != null }
        assertEquals(LiveRoomActivity::class.java.name, room!!.component!!.className)
        // The openLive extra holds the string "openLive", the same value goLive passes through
        // JumpUtils.
        assertEquals("openLive", room!!.getStringExtra("openLive"))
        // liveRoomOf finds the room the anchor opened; its id, tag and cover must match what the
        // app sent.
        val opened = backend.state().liveRoomOf(anchor.id)!!
        assertEquals(opened.id, room!!.getStringExtra("roomId"))
        assertEquals(tag, opened.tag)
        // The cover was uploaded, so its URL points into the backend's /files/ path, not the local
        // cache path.
        assertTrue(opened.img.startsWith(backend.baseUrl() + "/files/"))
        // in the viewers' lists
        assertTrue(call(anchor, "tuijianList").getAsJsonArray("dataList").any { it.asJsonObject["id"].asString == opened.id })
    }

    @Test
    fun endingTheBroadcastFromTheRoomShowsTheComputedSummary() {
        // One viewer and one gift of 150 give the summary checked at the end its numbers.
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val viewer = backend.state().addUser("13800000022", "", "观众丁")
        // Holds the state's monitor while adding the viewer, since the backend keeps serving the
        // app on other threads meanwhile.
        synchronized(backend.state()) { room.viewers.add(viewer.id) }
        // A gift of 150 from the viewer to the anchor in this room, stamped with the current time.
        backend.state().recordGift(State.Gift(viewer.id, anchor.id, room.id, 150, System.currentTimeMillis()))
        // A name in tvUserName shows the room data has loaded before the room is closed.
        waitFor("the room's data") { live.findViewById<TextView>(R.id.tvUserName).text.isNotEmpty() }

        live.findViewById<View>(R.id.closeIcon).performClick()
        // Closing asks for confirmation; tvAgree confirms it.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAgree).performClick()
        var end: android.content.Intent? = null
        waitFor("the summary") { end = shadowOf(live).nextStartedActivity; end != null }
        assertTrue(live.isFinishing)
        // Once the close is processed, the backend room must no longer be live.
        assertTrue(!backend.state().room(room.id)!!.live)
        val screen = Robolectric.buildActivity(LiveEndActivity::class.java, end).setup().get()
        assertEquals("主播辛", screen.findViewById<TextView>(R.id.tvUserName).text.toString())
        // The summary shows "1" in tvDiamond and the gift total 150 in tvCount, the values
        // computed from one viewer and one gift of 150.
        assertEquals("1", screen.findViewById<TextView>(R.id.tvDiamond).text.toString())
        assertEquals("150钻石", screen.findViewById<TextView>(R.id.tvCount).text.toString())
    }

    @Test
    fun wishGiftsEditedDuringTheBroadcastShowTheViewersProgress() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        // Opens the wish-gift editor from the room, waiting for the room data first.
        tapWhenReady(live, R.id.xinYuanLayout)
        val wish = Robolectric.buildActivity(HeartGiftActivity::class.java, shadowOf(live).nextStartedActivity).setup().get()
        val grid = wish.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the gifts") { grid.childCount > 0 }
        // Saving with no gift chosen is refused with a toast.
        wish.findViewById<View>(R.id.tvAttention).performClick()
        assertEquals("请选择心愿礼物", toast())
        // ivAdd on the first gift row raises its wanted count to one; saving then finishes the
        // editor.
        grid.getChildAt(0).findViewById<View>(R.id.ivAdd).performClick()
        wish.findViewById<View>(R.id.tvAttention).performClick()
        waitFor("saved") { wish.isFinishing }
        // The backend keeps the room's wishes as gift id to count: gift "1" wanted once.
        assertEquals(mapOf("1" to 1), backend.state().hopes(room.id))

        // Ten diamonds to spend; sending gift "1" must succeed with result "0".
        val viewer = backend.state().addUser("13800000022", "", "观众丁").also { it.zuanshi = 10 }
        backend.state().login(viewer, "")
        assertEquals("0", call(viewer, "sendGift", "roomId" to room.id, "giftId" to "1", "count" to "1").get("result").asString)
        val flipper = live.findViewById<ViewFlipper>(R.id.viewFipper)
        // The room's flipper holds one view per wished gift; its current count must reach "1" once
        // the room learns of the gift.
        waitFor("the progress") { flipper.childCount == 1 && flipper.getChildAt(0).findViewById<TextView>(R.id.tvCurCount).text == "1" }
        // tvMax shows the target after a slash, here the 1 saved above.
        assertEquals("/1", flipper.getChildAt(0).findViewById<TextView>(R.id.tvMax).text.toString())
    }

    @Test
    fun theAnchorAppointsAManagerAndLiftsAMuteFromTheManagementSheet() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val viewer = backend.state().addUser("13800000022", "", "观众丁")
        backend.state().login(viewer, "")
        // The viewer loads the room's details before being muted, as a viewer entering the room
        // would.
        call(viewer, "roomDetail", "roomId" to room.id)
        // setJyUser with type "1" is followed by the viewer's chat being refused with the
        // resultNote checked next.
        assertEquals("0", call(anchor, "setJyUser", "roomId" to room.id, "userId" to viewer.id, "type" to "1").get("result").asString)
        assertEquals("您已被禁言", call(viewer, "fayan", "roomId" to room.id, "content" to "hi").get("resultNote").asString)
        tapWhenReady(live, R.id.moreLayout)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val sheet = live.supportFragmentManager.findFragmentByTag("LiveManagerHolder") as LiveManagerHolder
        // Idled again once the sheet is found, so its pager and pages are set up before
        // requireView.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val pager = sheet.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Switches the pager to page i and idles so that page's fragment has a view; index 2 is
        // used for the muted list and 0 for managers.
        fun page(i: Int): RecyclerView {
            pager.currentItem = i
            shadowOf(android.os.Looper.getMainLooper()).idle()
            return sheet.fragmentList[i].requireView().findViewById(R.id.recyclerView)
        }

        // the muted viewer listed, the mute lifted: the viewer chats again
        val muted = page(2)
        waitFor("the muted") { muted.childCount == 1 }
        assertEquals("观众丁", muted.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        // btnOpt on the muted viewer's row lifts the mute.
        muted.getChildAt(0).findViewById<View>(R.id.btnOpt).performClick()
        // reloaded: no one muted, the list's empty view shown
        val mutedList = muted.adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The lift is confirmed both by the backend's "jy" mark going and by the reloaded list
        // showing its empty view.
        waitFor("the mute lifted") { !backend.state().marked("jy", room.id, viewer.id) && mutedList.hasEmptyView() }
        // Chat from the viewer now goes through with result "0".
        assertEquals("0", call(viewer, "fayan", "roomId" to room.id, "content" to "hi").get("result").asString)

        // a viewer found by name and appointed manager
        val managers = page(0)
        // The search field on the managers page; the IME search action starts the lookup as the
        // keyboard's button would.
        val search = sheet.fragmentList[0].requireView().findViewById<EditText>(R.id.edtSearch)
        search.setText("丁")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        // Waits for a first row carrying a tvShareBtn, the row with the appoint button.
        waitFor("found") { managers.getChildAt(0)?.findViewById<View>(R.id.tvShareBtn) != null }
        assertEquals("任命", managers.getChildAt(0).findViewById<TextView>(R.id.tvShareBtn).text.toString())
        // btnOpt on the found row appoints the viewer; the backend then marks them "gl" in this
        // room.
        managers.getChildAt(0).findViewById<View>(R.id.btnOpt).performClick()
        waitFor("appointed") { backend.state().marked("gl", room.id, viewer.id) }
        // After the reload the same row's button changes to the other label.
        waitFor("the managers reloaded") { managers.getChildAt(0)?.findViewById<TextView>(R.id.tvShareBtn)?.text == "解除" }
        // Room details for the viewer now give userType "2", where the anchor's own room gave "1".
        assertEquals("2", call(viewer, "roomDetail", "roomId" to room.id).getAsJsonObject("data").get("userType").asString)
    }

    @Test
    fun theShareSheetOffersTheRoomsChoicesAndSharingFailsQuietlyWithoutTheApps() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, _) = goLive(anchor)
        // shareType "1" was set by goLive's addRoom; once it is loaded, the data that picks the
        // share sheet's items is in.
        waitFor("the room's data") { live.liveInfo?.data?.shareType == "1" }
        // The same pause as in tapWhenReady, past the click guard.
        Thread.sleep(600)
        live.findViewById<View>(R.id.shareLayout).performClick()
        val sheet = ShadowDialog.getLatestDialog()
        assertTrue(sheet.isShowing)
        // With share type "1", itemLayout2 is offered and itemLayout1 hidden.
        assertEquals(View.VISIBLE, sheet.findViewById<View>(R.id.itemLayout2).visibility)
        assertEquals(View.GONE, sheet.findViewById<View>(R.id.itemLayout1).visibility)
        // Tapping the offered choice with no sharing app installed must close the sheet and leave
        // the room open.
        sheet.findViewById<View>(R.id.itemLayout2).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertTrue(!sheet.isShowing && !live.isFinishing)
    }

    @Test
    fun aPkInviteReachesTheOtherAnchorAndAcceptingLinksBothRooms() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val (other, otherRoom) = rival()
        // Besides the room data, waits for the backend's chat to list the anchor in group
        // "10000001" before the invite is sent.
        waitFor("the room's data") { live.liveInfo?.data?.userType == "1" && anchor.id in backend.state().chat().members("10000001") }

        // The rival invites this room with faqiPk; "0" is the success result.
        assertEquals("0", call(other, "faqiPk", "roomId" to otherRoom.id, "dRoomId" to room.id).get("result").asString)
        var invite: android.app.Dialog? = null
        // The invitation dialog is found as the last shown dialog that has a tvRefund view.
        waitFor("the invitation") { invite = ShadowDialog.getShownDialogs().lastOrNull { it.findViewById<View>(R.id.tvRefund) != null }; invite != null }
        assertEquals("主播壬", invite!!.findViewById<TextView>(R.id.tvUserName).text.toString())
        // In this dialog tvRefund accepts the invitation; the rooms link after it.
        invite!!.findViewById<View>(R.id.tvRefund).performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()
        val video = live.findViewById<View>(R.id.otherVideoView)
        // Linked means the other video view is visible and tagged with the rival's user id.
        waitFor("linked") { video.tag == other.id && video.visibility == View.VISIBLE }
    }

    @Test
    fun thePkSheetInvitesAListedAnchorOneFoundBySearchOrOneAtRandom() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val (other, otherRoom) = rival()
        // Counts invitations from this room to the rival's; each pkInvites value holds the
        // inviting room at index 0 and the invited room at index 1.
        fun invites() = backend.state().pkInvites.values.count { it[0] == room.id && it[1] == otherRoom.id }

        val sheet = pkSheet(live)
        val page = sheet.fragmentList[0].requireView()
        val list = page.findViewById<RecyclerView>(R.id.recyclerView)
        // The rival is the only other live anchor, so the list holds one row.
        waitFor("the live anchors") { list.childCount == 1 }
        assertEquals("主播壬", list.getChildAt(0).findViewById<TextView>(R.id.tvName2).text.toString())
        list.getChildAt(0).performClick()
        // Tapping the row sends one invitation and removes the sheet.
        waitFor("the invitation, the sheet closed") { invites() == 1 && !sheet.isAdded }
        // The sheet is opened anew for each way of inviting, since each invitation closes it.
        val again = pkSheet(live)
        // tvRamBtn invites one anchor at random; with only the rival live, the count must reach 2.
        again.fragmentList[0].requireView().findViewById<View>(R.id.tvRamBtn).performClick()
        waitFor("a random one") { invites() == 2 && !again.isAdded }

        pkSheet(live).fragmentList[0].requireView().findViewById<View>(R.id.searchLayout).performClick()
        // searchLayout opens SearchAuthorActivity, built here from the recorded intent.
        val search = Robolectric.buildActivity(SearchAuthorActivity::class.java, shadowOf(live).nextStartedActivity).setup().get()
        val input = search.findViewById<EditText>(R.id.edtSearch)
        input.setText("壬")
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val found = search.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("found") { found.childCount == 1 }
        found.getChildAt(0).performClick()
        // The third invitation comes from the search result, which finishes the search screen.
        waitFor("invited from the search") { invites() == 3 && search.isFinishing }

        // Takes the first invitation from this room; the refusal needs only one id.
        val id = backend.state().pkInvites.entries.first { it.value[0] == room.id }.key
        // checkRoomPk with state "2" refuses as the rival; the room must then show the refusal
        // text in a dialog.
        call(other, "checkRoomPk", "id" to id, "state" to "2")
        waitFor("the refusal notice") {
            ShadowDialog.getShownDialogs().any { it.isShowing && it.findViewById<TextView>(R.id.tvContent)?.text == "很抱歉，该主播暂时无法加入PK,换个主播试试吧。" }
        }
    }

    @Test
    fun pkSettingsRefuseInvitationsAndSetThePenaltyTime() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val (other, otherRoom) = rival()
        // The settings dialog opens from settingLayout on the PK sheet.
        pkSheet(live).requireView().findViewById<View>(R.id.settingLayout).performClick()
        val settings = ShadowDialog.getLatestDialog()
        val accept = settings.findViewById<SwitchCompat>(R.id.lockSwitch)
        // Accepting invitations starts on; switching it off must reach the static
        // LiveRoomActivity.isReceivePKLianMai flag.
        assertTrue(accept.isChecked)
        accept.isChecked = false
        waitFor("refusing") { !LiveRoomActivity.isReceivePKLianMai }
        // With it off, the backend refuses the rival's invitation with this note, so the setting
        // reached the server too.
        assertEquals("对方暂不接受PK邀请", call(other, "faqiPk", "roomId" to otherRoom.id, "dRoomId" to room.id).get("resultNote").asString)
        accept.isChecked = true
        waitFor("accepting") { LiveRoomActivity.isReceivePKLianMai }

        // The penalty time dialog takes minutes: 3 entered must show as "3分钟".
        settings.findViewById<View>(R.id.pktimelayout).performClick()
        val time = ShadowDialog.getLatestDialog()
        time.findViewById<EditText>(R.id.edtTime).setText("3")
        time.findViewById<View>(R.id.tvConfim).performClick()
        waitFor("the penalty time") { settings.findViewById<TextView>(R.id.pktime).text.toString() == "3分钟" }
        // a PK this anchor starts now ends its penalty 3 minutes after the fight
        call(anchor, "faqiPk", "roomId" to room.id, "dRoomId" to otherRoom.id)
        // pkInvites holds only the invitation just sent, so keys.single() finds it; state "1"
        // accepts.
        call(other, "checkRoomPk", "id" to backend.state().pkInvites.keys.single(), "state" to "1")
        val pk = backend.state().pk(room.id)!!
        // pkTime2 and pkTime3 are stored as "yyyy-MM-dd HH:mm:ss" strings; 3 minutes is 3 × 60 000
        // = 180 000 ms between them.
        val at = java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
        assertEquals(180_000L, at.parse(pk["pkTime3"]).time - at.parse(pk["pkTime2"]).time)
    }

    @Test
    fun aGiftDuringThePkMovesTheScoreAndEndingItKeepsTheResult() {
        val anchor = signIn("13800000021", "主播辛")
        val (live, room) = goLive(anchor)
        val (other, otherRoom) = rival()
        waitFor("the room's data") { live.liveInfo?.data?.userType == "1" && anchor.id in backend.state().chat().members("10000001") }
        call(other, "faqiPk", "roomId" to otherRoom.id, "dRoomId" to room.id)
        // The rival invites and the anchor accepts by API; closePKBtn turning visible shows the
        // room entered the PK.
        call(anchor, "checkRoomPk", "id" to backend.state().pkInvites.keys.single(), "state" to "1")
        waitFor("the PK") { live.findViewById<View>(R.id.closePKBtn).visibility == View.VISIBLE }

        // 100 diamonds let the viewer send gift "2"; the red side then reads 10 and the blue side
        // stays 0.
        val viewer = backend.state().addUser("13800000022", "", "观众丁").also { it.zuanshi = 100 }
        backend.state().login(viewer, "")
        assertEquals("0", call(viewer, "sendGift", "roomId" to room.id, "giftId" to "2", "count" to "1").get("result").asString)
        waitFor("the score") { live.findViewById<TextView>(R.id.tvRedPro).text.toString() == "10" }
        assertEquals("0", live.findViewById<TextView>(R.id.tvBluePro).text.toString())
        // Pause past the click guard before opening the red side's contributions.
        Thread.sleep(600)
        live.findViewById<View>(R.id.redValueBtn).performClick()
        val board = ShadowDialog.getLatestDialog()
        val rows = board.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the contributions") { rows.childCount == 1 }
        assertEquals("观众丁", rows.getChildAt(0).findViewById<TextView>(R.id.tvName).text.toString())
        // One row: the viewer, credited with the gift's 10.
        assertEquals("10", rows.getChildAt(0).findViewById<TextView>(R.id.tvName1).text.toString())
        board.dismiss()


        // Ending the PK shows a result dialog; at 10 to 0 it must show the winning result.
        live.findViewById<View>(R.id.closePKBtn).performClick()
        waitFor("the result") { ShadowDialog.getShownDialogs().any { it.findViewById<TextView>(R.id.tvPkResult)?.text == "PK成功" } }
        waitFor("the link ended") { live.findViewById<View>(R.id.closePKBtn).visibility == View.GONE }
        // the ended PK's countdowns stop: the end of its preparation brings no PK view back
        // (the empty wish-gift flipper stops first: Robolectric's ViewAnimator divides by the child count)
        live.findViewById<android.widget.ViewFlipper>(R.id.viewFipper).stopFlipping()
        // Eleven seconds of looper time, running every timer the ended PK had posted within that
        // span.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(11))
        assertEquals(View.GONE, live.findViewById<View>(R.id.pkingLayout).visibility)
        // The backend keeps exactly one finished PK from pks(0): between the two anchors, with
        // this anchor winning at 10 to 0.
        val kept = backend.state().pks(0).single()
        assertEquals(setOf(anchor.id, other.id), setOf(kept.anchorId(), kept.otherId()))
        assertEquals(anchor.id, kept.winnerId())
        // No PK stays open for the rival's room.
        assertEquals(null, backend.state().pk(otherRoom.id))
    }
}
