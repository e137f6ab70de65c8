/*
 * Robolectric UI tests for the Square tab, driving the real screens against the in-process
 * `backend` fake. Each test seeds users, tags, follows, posts and rooms through `backend.state()`,
 * then calls `login` before `squareTab` builds `MainActivity`. From there it clicks through views
 * and polls with `waitFor` until the asynchronous requests have filled them. Every activity built
 * here goes into `opened` so `closeScreens` can tear it down after the test. Follow-on screens are
 * caught with `next()` and hosted with `open()`, and dialogs are found by scanning child fragment
 * managers.
 */
package com.eldalin.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import backend.User
import cn.bingoogolapple.bgabanner.BGABanner
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.bean.DataListBean
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.fragment.SquareFragment
import com.eldalin.app.square.AttendFra
import com.eldalin.app.square.HotFra
import com.eldalin.app.utils.MMKVUtils
import com.luck.picture.lib.config.PictureConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.eldalin.app.im.LiXinTUIC2CChatActivity
import com.eldalin.app.square.DtDetailFra
import com.eldalin.app.utils.AppUtil
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.net.URL
import java.time.Duration
import java.util.Base64

/**
 * Extends AppTest, which provides `backend`, `waitFor` and `toast()`; assertions check both what
 * the views show and what the backend state recorded.
 */
class SquareTest : AppTest() {
    /**
     * A getter, so each use reads the current application rather than one captured when the test
     * instance was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Every controller built by the helpers below, in creation order; `recreate()` in the
     * publishing test keeps the same controller, so `opened.last()` then yields the new activity.
     */
    private val opened = ArrayList<ActivityController<*>>()

    /**
     * Reversed so the screens opened last are paused, stopped and destroyed before the ones
     * beneath them, such as `MainActivity` at index 0.
     */
    @After
    fun closeScreens() = opened.reversed().forEach { it.pause().stop().destroy() }

    /**
     * Every user gets `profileDone` set; `sm` defaults to "0", and the publishing tests show the
     * push button refuses with a real-name toast until it is "1".
     */
    private fun user(phone: String, name: String, sm: String = "0"): User =
        backend.state().addUser(phone, "", name).also { it.profileDone = true; it.isSm = sm }

    /**
     * Stores the backend's token as the privacy flag, the MMKV user id and the "apptoken"
     * preference; `initOkGo` is called only after all three are written.
     */
    private fun login(u: User) {
        val token = backend.state().login(u, "")
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        SharePrefUtil.saveString(app, "apptoken", token)
        LiXinApp.initOkGo()
    }

    /**
     * With no video the post gets two backend image URLs; with a video it gets an empty image
     * list, which the detail test relies on to show the player instead of the banner.
     */
    private fun post(a: User, title: String, yinsi: String = "1", tagId: String = "", video: String = "") =
        backend.state().addPost(a.id, title, tagId, yinsi, "0", video,
            if (video.isEmpty()) listOf(backend.url("/img/level_1_1.png"), backend.url("/img/level_1_2.png")) else listOf())

    /** The main screen on the Square tab, once the login user is known. */
    private fun squareTab(u: User): MainActivity {
        // `setup()` takes the activity through create, start and resume before the tab is clicked.
        val c = Robolectric.buildActivity(MainActivity::class.java).setup().also { opened.add(it) }
        c.get().findViewById<View>(R.id.secondIndex).performClick()
        // The login user is filled in asynchronously, so the tab is only returned once it matches
        // `u`; a wrong or stale login makes this wait fail.
        waitFor("the login user") { MainActivity.getLoginUser()?.id == u.id }
        return c.get()
    }

    /**
     * Finds the first `SquareFragment` among the activity's fragments and then the first child of
     * type `T`; `first()` throws if either is absent, so call it only after `squareTab`.
     */
    private inline fun <reified T : Fragment> MainActivity.page(): T =
        supportFragmentManager.fragments.filterIsInstance<SquareFragment>().first()
            .childFragmentManager.fragments.filterIsInstance<T>().first()

    @Suppress("UNCHECKED_CAST")
    private fun Fragment.feed() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    /**
     * Titles in adapter order, which is the order the feed shows; the cast assumes the list is
     * backed by a `BaseQuickAdapter` of `DataListBean`.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.posts() = (adapter as BaseQuickAdapter<DataListBean, *>).data.map { it.title }
    /**
     * Returns the item view bound at adapter position `i`, laying the list out first so that the
     * view exists.
     */
    private fun RecyclerView.row(i: Int): View {
        // Measures and lays out at 1080×1920 on every poll so holders for newly loaded rows get
        // bound; a row that never fits in that window keeps the wait from ending.
        waitFor("row $i") { measure(1080, 1920); layout(0, 0, 1080, 1920); findViewHolderForAdapterPosition(i) != null }
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /** The screen the app opened last (CommonActivity hosting a fragment, or another activity). */
    private fun next(): Intent {
        // `nextStartedActivity` removes the intent it returns, so each started screen is seen by
        // exactly one `next()` call.
        var intent: Intent? = null
        waitFor("the next screen") { intent = shadowOf(app).nextStartedActivity; intent != null }
        return intent!!
    }

    /**
     * Hosts any intent in `CommonActivity`, whatever component it names; the chat test builds
     * `LiXinTUIC2CChatActivity` itself for that reason.
     */
    private fun open(intent: Intent): FragmentActivity =
        Robolectric.buildActivity(CommonActivity::class.java, intent).setup().also { opened.add(it) }.get()

    /**
     * Depth-first collection of every `TextView`'s text into `out`, parents before children; a
     * plain view adds nothing.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Idles the main looper first so pending fragment transactions commit, then takes the last
     * added dialog with a view among the children of every top-level fragment.
     */
    private fun FragmentActivity.dialog(): DialogFragment {
        shadowOf(Looper.getMainLooper()).idle()
        var d: DialogFragment? = null
        waitFor("a dialog") {
            d = supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
                .filterIsInstance<DialogFragment>().lastOrNull { it.isAdded && it.view != null }
            d != null
        }
        return d!!
    }

    /**
     * Advances the clock one second at a time, so tasks delayed within each step run in order;
     * zero or a negative count does nothing.
     */
    private fun idle(seconds: Long) = repeat(seconds.toInt()) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }

    @Test
    fun theFeedsShowWhatTheViewerMaySeePageOnAndATopicOpensItsPosts() {
        val viewer = user("13900000001", "观众")
        val a = user("13900000002", "关注的作者")
        val b = user("13900000003", "别的作者")
        val travel = backend.state().addTag("旅行")
        backend.state().addTag("美食")
        backend.state().follow(viewer.id, a.id, true)
        for (i in 0..10) post(a, "A动态$i", tagId = if (i == 0) travel.id() else "")
        post(a, "A给粉丝", yinsi = "2")
        post(b, "B公开")
        post(b, "B给粉丝", yinsi = "2")
        post(b, "B自己", yinsi = "3")
        login(viewer)
        val main = squareTab(viewer)

        val following = main.page<AttendFra>().feed()
        waitFor("the following feed") { following.posts().isNotEmpty() }
        // First page holds 10, newest first: A给粉丝 and A动态10 down to A动态2; the fans-only post shows
        // because the viewer follows A, and B's posts never appear here.
        assertEquals(listOf("A给粉丝") + (10 downTo 2).map { "A动态$it" }, following.posts())
        // Triggers the load-more path; the three idle seconds let its delayed work run before the
        // page count is checked.
        main.page<AttendFra>().requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout)
            .autoLoadMore()
        idle(3)
        // 12 = the 10 already shown + A动态1 and A动态0 from the second page.
        waitFor("the second page") { following.posts().size == 12 }
        assertEquals(listOf("A动态1", "A动态0"), following.posts().takeLast(2))

        val hot = main.page<HotFra>()
        // Hot holds a page of 10 drawn from A's posts and B公开, while B's fans-only and own-only
        // posts stay hidden from a non-follower.
        waitFor("the hot feed") { hot.feed().posts().size == 10 }
        assertTrue("B公开" in hot.feed().posts())
        assertFalse(hot.feed().posts().any { it == "B给粉丝" || it == "B自己" })

        var topic: View? = null
        waitFor("the topics") { topic = hot.requireView().findViewWithText("#旅行"); topic != null }
        (topic!!.parent as View).performClick()
        val list = open(next())
        // The list screen's title is the bare tag name, while the label in the hot feed carries a
        // leading '#'.
        assertEquals("旅行", (list as CommonActivity).titleTv.text.toString())
        val topicFeed = list.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the topic's posts") { topicFeed.posts().isNotEmpty() }
        // Only A动态0 was created with the travel tag id, so the topic list holds exactly that post.
        assertEquals(listOf("A动态0"), topicFeed.posts())
    }

    @Test
    fun aPostsDetailShowsItsPicturesOrItsVideo() {
        val viewer = user("13900000011", "观众")
        val a = user("13900000012", "作者")
        post(a, "两张图")
        post(a, "一段视频", video = backend.url("/files/clip.mp4"))
        login(viewer)
        val hot = squareTab(viewer).page<HotFra>().feed()
        waitFor("the hot feed") { hot.posts().size == 2 }

        // `indexOf` because the hot order is whatever the backend returns, not creation order.
        hot.row(hot.posts().indexOf("两张图")).performClick()
        val pics = open(next())
        waitFor("the post") { pics.findViewById<TextView>(R.id.tvNickname).text.toString() == "作者" }
        assertEquals("两张图", pics.findViewById<TextView>(R.id.tvContent).text.toString())
        // The see count reads "1" after this single opening by the viewer.
        assertEquals("1", pics.findViewById<TextView>(R.id.tvSeeCount).text.toString())
        assertEquals(2, pics.findViewById<BGABanner>(R.id.banner).itemCount)
        assertEquals(View.GONE, pics.findViewById<View>(R.id.jzvdPlayer).visibility)

        // The main screen stays in `opened`, so its list can still be clicked after the first
        // detail screen opened.
        hot.row(hot.posts().indexOf("一段视频")).performClick()
        val clip = open(next())
        waitFor("the video") { clip.findViewById<View>(R.id.jzvdPlayer).visibility == View.VISIBLE }
        assertEquals(View.GONE, clip.findViewById<View>(R.id.banner).visibility)
    }

    @Test
    fun likesFromTheListAndTheDetailShowTheServersCount() {
        val viewer = user("13900000021", "观众")
        val a = user("13900000022", "作者")
        val p = post(a, "被赞的动态")
        backend.state().like(p, user("13900000023", "甲").id, true)
        login(viewer)
        val main = squareTab(viewer)
        val hot = main.page<HotFra>().feed()
        waitFor("the hot feed") { hot.posts().size == 1 }
        fun count() = hot.row(0).findViewById<TextView>(R.id.tvZanCount).text.toString()

        hot.row(0).findViewById<View>(R.id.llZan).performClick()
        // 2 = 甲 + viewer, and the backend must also list the viewer among `p.likes`.
        waitFor("the like") { count() == "2" }
        assertTrue(viewer.id in p.likes)
        // someone else likes it meanwhile: the unlike shows the server's count, not one less than the row's
        backend.state().like(p, user("13900000024", "乙").id, true)
        hot.row(0).findViewById<View>(R.id.llZan).performClick()
        // Waits both for the backend to drop the viewer's like and for the latest dialog to stop
        // showing before the count is read.
        waitFor("the unlike") { viewer.id !in p.likes && ShadowDialog.getLatestDialog()?.isShowing != true }
        // 2 = 甲 + 乙 after the viewer's unlike, where taking one off the row's 2 would have shown
        // 1.
        assertEquals("2", count())

        hot.row(0).performClick()
        val detail = open(next())
        val zan = detail.findViewById<TextView>(R.id.tvZanCount)
        // The detail loads the same server count, 2, before its own like is tried.
        waitFor("the post") { zan.text.toString() == "2" }
        detail.findViewById<View>(R.id.llZan).performClick()
        // 3 = 甲 + 乙 + viewer, and the like icon must switch to the filled detail resource.
        waitFor("the like on the detail") { zan.text.toString() == "3" }
        assertTrue(viewer.id in p.likes)
        assertEquals(R.mipmap.ic_zans_detail, shadowOf(detail.findViewById<android.widget.ImageView>(R.id.ivZan).drawable).createdFromResId)
    }

    /** Picks a picture in PushFra as the picker would hand it back, and waits for its upload. */
    private fun pickPicture(push: FragmentActivity) {
        // Granted up front so clicking the image slot goes straight to the source sheet instead of
        // a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val images = push.findViewById<RecyclerView>(R.id.rvImages)
        // the picker ignores a start within 600 ms of the last one (kept from an earlier test)
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0L)
        idle(1)
        // Row 0 of the image list is the add slot; clicking it opens the source sheet, whose first
        // entry starts the picker for a result.
        images.row(0).findViewById<View>(R.id.ivImage).performClick()
        push.dialog().requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        // Kept so the reply below is delivered against the same request intent the fragment
        // started.
        val picker = shadowOf(push).nextStartedActivityForResult
        val file = File(app.cacheDir, "picked.png")
        // A 40×40 PNG written to the cache dir, so the upload has real bytes to send.
        file.outputStream().use { Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // Path, real path and crop path all point at the same file, so whichever one the screen
        // reads finds it.
        val media = LocalMedia().apply { path = file.path; realPath = file.path; cutPath = file.path; mimeType = "image/png" }
        shadowOf(push).receiveResult(picker.intent, Activity.RESULT_OK,
            Intent().putParcelableArrayListExtra(PictureConfig.EXTRA_RESULT_SELECTION, arrayListOf(media)))
        // Two items = the picked picture plus the add slot, shown once the upload has come back.
        waitFor("the upload") { images.adapter!!.itemCount == 2 }
    }

    /**
     * Waits until no dialog is showing, taken as the push screen's opening request having
     * finished.
     */
    private fun FragmentActivity.pushScreenDone() =
        waitFor("the request") { ShadowDialog.getLatestDialog()?.isShowing != true }

    @Test
    fun aVerifiedUsersPostForFansShowsInTheHotFeedAndInAFollowersFollowingFeed() {
        val me = user("13900000031", "作者", sm = "1")
        val fan = user("13900000032", "粉丝")
        val stranger = user("13900000033", "路人")
        val travel = backend.state().addTag("旅行")
        backend.state().follow(fan.id, me.id, true)
        login(me)
        val main = squareTab(me)
        val hot = main.page<HotFra>().feed()
        main.findViewById<View>(R.id.ivPush).performClick()
        val push = open(next())
        push.pushScreenDone()

        push.findViewById<EditText>(R.id.etContent).setText("第一条动态")
        push.findViewById<View>(R.id.llHt).performClick()
        // Row 0 is the only tag, 旅行; row 1 of the audience sheet is the fans choice, stored as
        // yinsi "2".
        push.dialog().requireView().findViewById<RecyclerView>(R.id.recyclerView).row(0).performClick()
        assertEquals("#旅行", push.findViewById<TextView>(R.id.tvHt).text.toString())
        push.findViewById<View>(R.id.llSkyk).performClick()
        push.dialog().requireView().findViewById<RecyclerView>(R.id.recyclerView).row(1).performClick()
        assertEquals("粉丝", push.findViewById<TextView>(R.id.tvYinSi).text.toString())
        pickPicture(push)
        push.findViewById<View>(R.id.tvPush).performClick()
        waitFor("the post") { toast() == "发布成功！" }

        val p = backend.state().postsSeenBy(me.id).single()
        // The stored post must carry the text, audience "2", the picked tag and a non-anonymous
        // flag "0".
        assertEquals(listOf("第一条动态", "2", travel.id(), "0"), listOf(p.title, p.yinsi, p.tagId, p.isNm))
        assertTrue(URL(p.imgs.single()).readBytes().isNotEmpty())
        // The hot feed refreshes by itself after publishing, without a manual pull.
        waitFor("the hot feed's refresh") { hot.posts() == listOf("第一条动态") }
        assertTrue(backend.state().postsSeenBy(stranger.id).isEmpty())

        // A second login in the same process; `squareTab` builds a fresh `MainActivity` for the
        // fan.
        login(fan)
        val following = squareTab(fan).page<AttendFra>().feed()
        waitFor("the follower's feed") { following.posts() == listOf("第一条动态") }
    }

    @Test
    fun publishingIsRefusedWithoutRealNameTextOrMedia() {
        val me = user("13900000041", "作者")
        login(me)
        val main = squareTab(me)
        main.findViewById<View>(R.id.ivPush).performClick()
        assertEquals("请进行实名认证", toast())
        // The refusal toast comes without any screen being started.
        assertNull(shadowOf(app).nextStartedActivity)

        me.isSm = "1"
        // `opened[0]` is the main screen; pausing and resuming it makes it reload the now verified
        // login user.
        opened[0].pause().resume()
        waitFor("the verified user") { MainActivity.getLoginUser()?.isSm == "1" }
        main.findViewById<View>(R.id.ivPush).performClick()
        val push = open(next())
        push.pushScreenDone()
        push.findViewById<View>(R.id.tvPush).performClick()
        assertEquals("请输入内容", toast())
        push.findViewById<EditText>(R.id.etContent).setText("内容")
        push.findViewById<View>(R.id.tvPush).performClick()
        assertEquals("请选择图片或者视频", toast())
        pickPicture(push)
        me.isSm = "0" // revoked meanwhile: the server refuses
        push.findViewById<View>(R.id.tvPush).performClick()
        waitFor("the refusal") { toast() == "请进行实名认证" }
        assertTrue(backend.state().postsSeenBy(me.id).isEmpty())

        // A topic or audience sheet open when the screen is recreated closes, the screen stays.
        backend.state().addTag("旅行")
        // A second push screen from the same intent, so the sheet checks start with no dialog left
        // over from the earlier screen.
        open(push.intent).pushScreenDone()
        for (sheet in listOf(R.id.llHt, R.id.llSkyk)) {
            // After the first pass this is the recreated activity, since `recreate()` swaps the
            // activity inside the same controller.
            val screen = opened.last().get() as FragmentActivity
            screen.findViewById<View>(sheet).performClick()
            screen.dialog()
            val again = opened.last().recreate().get() as FragmentActivity
            shadowOf(Looper.getMainLooper()).idle()
            // Neither sheet may come back after recreation, while the screen itself is rebuilt.
            assertTrue(again.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.none { it is DialogFragment })
        }
    }

    @Test
    fun thePostSheetReportsAndBlocksTheAuthorAndTheShareSheetReachesTheShareApps() {
        val viewer = user("13900000051", "观众")
        val a = user("13900000052", "作者甲")
        val b = user("13900000053", "作者乙")
        backend.state().follow(viewer.id, a.id, true)
        backend.state().follow(viewer.id, b.id, true)
        post(a, "A的动态")
        post(b, "B的动态")
        login(viewer)
        val attend = squareTab(viewer).page<AttendFra>()
        val feed = attend.feed()
        waitFor("the following feed") { feed.posts() == listOf("B的动态", "A的动态") }

        feed.row(1).findViewById<View>(R.id.tvInviteFollow).performClick()
        // The author sheet lives in the feed fragment's own child manager, which `dialog()` on the
        // activity would not search.
        var sheet = attend.dialogIn()
        assertEquals("ID:${a.id}", sheet.requireView().findViewById<TextView>(R.id.tvIdNo).text.toString())
        sheet.requireView().findViewById<View>(R.id.tvJb).performClick()
        val report = next()
        // Reporting opens the feedback fragment in `CommonActivity` with A's id as the "userId"
        // argument.
        assertEquals(com.eldalin.app.mine.YjfkFra::class.java.name, report.getStringExtra(CommonActivity.EXTRA_FRAGMENT))
        assertEquals(a.id, report.getBundleExtra(CommonActivity.EXTRA_ARGS)!!.getString("userId"))

        feed.row(1).findViewById<View>(R.id.tvInviteFollow).performClick()
        sheet = attend.dialogIn()
        sheet.requireView().findViewById<View>(R.id.tvLh).performClick()
        waitFor("the block") { toast() == "拉黑成功！" }
        assertTrue(backend.state().blocks(viewer.id, a.id))
        // A manual refresh after blocking; the idle seconds let it run before the feed is
        // compared.
        attend.requireView().findViewById<com.scwang.smartrefresh.layout.SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        idle(3)
        waitFor("the feed without the blocked author") { feed.posts() == listOf("B的动态") }

        feed.row(0).performClick()
        val detail = open(next())
        waitFor("the post") { detail.findViewById<TextView>(R.id.tvNickname).text.toString() == "作者乙" }
        // Each share target must close the share sheet within a second of being clicked.
        for (item in listOf(R.id.tvWx, R.id.tvQQ, R.id.tvWeb)) {
            detail.findViewById<View>(R.id.tvShare).performClick()
            val share = detail.dialog()
            share.requireView().findViewById<View>(item).performClick()
            idle(1)
            assertFalse(share.isAdded)
        }
    }

    @Test
    fun aLiveAuthorsAvatarOpensTheirRoomWhileAnAnonymousPostShowsNoAuthor() {
        val viewer = user("13900000071", "观众")
        val a = user("13900000072", "直播的作者")
        val b = user("13900000073", "也在直播")
        backend.state().follow(viewer.id, a.id, true)
        backend.state().follow(viewer.id, b.id, true)
        post(a, "A的动态")
        backend.state().addPost(b.id, "匿名的动态", "", "1", "1", "", listOf(backend.url("/img/level_1_1.png")))
        val room = backend.state().openRoom(a.id, backend.url("/img/level_4_1.png"), "唱歌", "1")
        backend.state().openRoom(b.id, backend.url("/img/level_4_2.png"), "跳舞", "1")
        login(viewer)
        val feed = squareTab(viewer).page<AttendFra>().feed()
        waitFor("the following feed") { feed.posts() == listOf("匿名的动态", "A的动态") }

        // The anonymous post shows a placeholder name, and clicking its avatar starts nothing even
        // though B is live.
        assertEquals("匿名用户", feed.row(0).findViewById<TextView>(R.id.tvNickName).text.toString())
        feed.row(0).findViewById<View>(R.id.ivHead).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
        feed.row(1).findViewById<View>(R.id.ivHead).performClick()
        val live = next()
        // A's avatar opens the live room activity, passing the room id from `openRoom`.
        assertEquals(com.eldalin.app.activity.LiveRoomActivity::class.java.name, live.component!!.className)
        assertEquals(room.id, live.getStringExtra("roomId"))

        feed.row(0).performClick()
        val detail = open(next())
        waitFor("the post") { detail.findViewById<TextView>(R.id.tvNickname).text.toString() == "匿名用户" }
        // The anonymous detail hides the live marker and, below, starts nothing on an avatar
        // click.
        assertEquals(View.INVISIBLE, detail.findViewById<View>(R.id.tvLiving).visibility)
        detail.findViewById<View>(R.id.ivIcon).performClick()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aPostSharedInAChatOpensThePost() {
        val me = user("13900000061", "我")
        val peer = user("13900000062", "好友")
        val p = post(peer, "分享的动态")
        login(me)
        var loggedIn = false
        // Logs into the IM SDK as `me` with the backend's signature; `onError` leaves `loggedIn`
        // false, so the wait below then fails.
        TUILogin.login(app, 1600025544, me.id, me.sign, object : TUICallback() {
            override fun onSuccess() {
                loggedIn = true
            }

            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        waitFor("the IM login") { loggedIn }
        // The card carries the post's first image and id under a custom business id that the chat
        // renders as a post card.
        val card = "{\"businessID\":\"custom_message_dongtai\",\"url\":\"${p.imgs[0]}\",\"time\":\"12-17\",\"id\":\"${p.id}\"}"
        // POSTs a JSON body holding the peer's id and signature plus `fields` to the backend's
        // `/im/<name>` endpoint, and closes the response unread.
        fun peerCall(name: String, vararg fields: Pair<String, String>) {
            val body = JsonObject().apply {
                addProperty("userId", peer.id); addProperty("userSig", peer.sign)
                for ((k, v) in fields) addProperty(k, v)
            }
            OkHttpClient().newCall(Request.Builder().url(backend.url("/im/$name"))
                .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()).execute().close()
        }
        peerCall("imLogin")
        // The card JSON is Base64 encoded into the "data" field.
        peerCall("imSendC2C", "to" to me.id, "data" to Base64.getEncoder().encodeToString(card.toByteArray()))
        AppUtil.goChat(app, peer.id)
        // `goChat` only starts an intent; it is caught with `next()` and built directly as the
        // chat activity.
        val chat = Robolectric.buildActivity(LiXinTUIC2CChatActivity::class.java, next()).setup().also { opened.add(it) }.get()
        var cardView: View? = null
        waitFor("the shared post") {
            cardView = chat.findViewById(com.tencent.qcloud.tuikit.tuichat.R.id.llDongtai); cardView != null
        }
        cardView!!.performClick()
        val detail = open(next())
        assertEquals(DtDetailFra::class.java.name, detail.intent.getStringExtra(CommonActivity.EXTRA_FRAGMENT))
        waitFor("the post") { detail.findViewById<TextView>(R.id.tvContent).text.toString() == "分享的动态" }
        var done = false
        // Both callbacks set `done`, so the wait ends even if the logout fails.
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() { done = true }
            override fun onError(code: Int, desc: String?) { done = true }
        })
        waitFor("the IM logout") { done }
    }

    /**
     * Like `dialog()`, but it searches only this fragment's child manager.
     */
    private fun Fragment.dialogIn(): DialogFragment {
        shadowOf(Looper.getMainLooper()).idle()
        var d: DialogFragment? = null
        waitFor("a dialog") {
            d = childFragmentManager.fragments.filterIsInstance<DialogFragment>().lastOrNull { it.isAdded && it.view != null }
            d != null
        }
        return d!!
    }

    /**
     * Depth-first search returning the first `TextView` whose text equals `text` exactly, or null
     * when none does.
     */
    private fun View.findViewWithText(text: String): View? {
        if (this is TextView && this.text.toString() == text) return this
        if (this is ViewGroup) for (i in 0 until childCount) getChildAt(i).findViewWithText(text)?.let { return it }
        return null
    }
}
