/*
 * Exercises the home tab and the screens it opens against the backend. Rooms opened by anchors
 * must appear in the lists, taps must start the live room, web or search screens, and paging must
 * stop at the backend's total. Most tests seed state with room and signIn before building
 * MainActivity, then wait on what the views show, collected by texts, or on the intent a click
 * records. homePage selects a tab of the home pager so that its fragment's view can be searched.
 */
package com.eldalin.app

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.State
import backend.User
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.activity.H5Activity
import com.eldalin.app.activity.LiveRoomActivity
import com.eldalin.app.activity.LivelistActivity
import com.eldalin.app.activity.SearchActivity
import com.eldalin.app.activity.WhoSeeActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.dialog.QsnHintDialogFra
import com.eldalin.app.fragment.HomeFragment
import com.eldalin.app.utils.MMKVUtils
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.stx.xhb.xbanner.XBanner
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

class HomeTest : AppTest() {

    /**
     * Collects the text of every shown TextView depth-first into out, so hidden labels are
     * skipped; callers pass only the root and get a fresh list.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun room(phone: String, nickname: String): State.Room {
        // Registers the anchor and opens one room for it. The room carries the anchor's id, which
        // tests later compare against launch extras and follows.
        val anchor = backend.state().addUser(phone, "", nickname)
        return backend.state().openRoom(anchor.id, backend.url("/img/level_4_1.png"), "唱歌", "1")
    }

    private fun homePage(main: MainActivity, page: Int): View {
        val home = main.supportFragmentManager.fragments.first { it is HomeFragment }
        val pager = home.requireView().findViewById<ViewPager>(R.id.viewPager)
        // Setting the item and then idling the main looper lets the pager attach that page;
        // requireView on the page fragment throws if it still has no view.
        pager.currentItem = page
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return (pager.adapter as androidx.fragment.app.FragmentPagerAdapter).getItem(page).requireView()
    }

    @Test
    fun recommendedRoomsAreTheLiveRoomsAnchorsOpened() {
        room("13800000004", "主播甲")
        signIn("13800000005")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the anchor's room on the home tab") {
            // The home list may show the nickname followed by more text, so only a prefix is
            // matched.
            texts(main.window.decorView).any { it.startsWith("主播甲") }
        }
    }

    @Test
    fun aRoomTapOpensItsLiveRoomUnlessTeenModeIsOn() {
        val room = room("13800000011", "主播丁")
        val user = signIn("13800000012")

        var main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        var list = homePage(main, 0).findViewById<RecyclerView>(R.id.recyclerView3)
        // Only one room was opened, so a single row means the list has loaded.
        waitFor("the room in the list") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, intent.component!!.className)
        assertEquals(room.id, intent.getStringExtra("roomId"))
        main.finish()

        // Teen mode is switched on the backend user, and a fresh MainActivity reads it back into
        // the static IS_YOUNG before the tap.
        user.isYoung = "1"
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("teen mode read from userInfo") { MainActivity.IS_YOUNG == "1" }
        list = homePage(main, 0).findViewById(R.id.recyclerView3)
        waitFor("the room in the list") { list.childCount == 1 }
        list.getChildAt(0).performClick()
        // With teen mode on, the same tap starts no activity and shows a QsnHintDialogFra instead.
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(ShadowDialog.getLatestDialog() is QsnHintDialogFra)
    }

    @Test
    fun aBannerOpensItsPageInTheWebScreen() {
        val page = backend.url("/display/agreement?id=30")
        // The banner links to agreement 30, whose page text is stored as a setting, so the web
        // screen has content to load.
        backend.state().setSetting("agreement.30", "<html><body>活动</body></html>")
        backend.state().addBanner(State.Banner("1", backend.url("/img/level_1_1.png"), page, "#FF8800"))
        signIn("13800000013")

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = homePage(main, 0).findViewById<XBanner>(R.id.banner)
        waitFor("the banner") { banner.visibility == View.VISIBLE && banner.viewPager.childCount == 1 }
        // One banner gives one pager child. Its click passes the link unchanged in the url extra,
        // and the web view must load exactly that URL.
        banner.viewPager.getChildAt(0).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(page, intent.getStringExtra("url"))

        val web = Robolectric.buildActivity(H5Activity::class.java, intent).setup().get()
        assertEquals(page, shadowOf(web.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun hotAndFollowedListsPageUntilTheTotal() {
        // Phones run from 13900000001 to 13900000012, and rooms[3] belongs to the anchor whose
        // nickname ends in 4, the one followed below.
        val rooms = (1..12).map { room("139000000%02d".format(it), "热门$it") }
        val user = signIn("13800000014")
        backend.state().follow(user.id, rooms[3].anchorId, true)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val hot = homePage(main, 1)
        val list = hot.findViewById<RecyclerView>(R.id.recyclerView)
        val smart = hot.findViewById<SmartRefreshLayout>(R.id.smartLayout)
        // Twelve rooms split into a first page of 10 and a second of 2, so the count goes from 10
        // to 12.
        waitFor("the first page") { list.adapter!!.itemCount == 10 }
        assertTrue(smart.autoLoadMore())
        waitFor("the second page") { list.adapter!!.itemCount == 12 }
        // Two seconds of looper time let the last load settle, so the false result below comes
        // from the list being complete rather than from a load still running.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertFalse(smart.autoLoadMore())
        // a pull to refresh starts from the first page, and the next pages load again
        assertTrue(smart.autoRefresh())
        // A refresh replaces the list with the first page, so the count falls back to 10 before
        // loading more works again.
        waitFor("the refreshed first page") { list.adapter!!.itemCount == 10 }
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2))
        assertTrue(smart.autoLoadMore())
        waitFor("the second page again") { list.adapter!!.itemCount == 12 }

        val followed = homePage(main, 2).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the followed anchor's room") { texts(followed).any { it.startsWith("热门4") } }
        // Of the twelve open rooms, only the followed anchor's room belongs in the third tab.
        assertEquals(1, followed.adapter!!.itemCount)
    }

    @Test
    fun theLiveFeedPlaysTheRoomOnScreen() {
        val first = room("13800000015", "主播戊")
        val second = room("13800000016", "主播己")
        val user = signIn("13800000017")
        val chat = backend.state().chat()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // liveBtn records a launch of the live feed, and the feed is built from that intent.
        main.findViewById<View>(R.id.liveBtn).performClick()
        val feed = Robolectric.buildActivity(LivelistActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()
        // The feed starts on the newest room, the second one opened, and playing it puts the user
        // among that room's users on the chat service.
        waitFor("the newest room playing") { chat.roomUsers(second.id).contains(user.id) }
        assertTrue("主播己LV.1" in texts(feed.findViewById(R.id.recyclerView)))

        val list = feed.findViewById<RecyclerView>(R.id.recyclerView)
        // Scrolling by one full list height moves to the next room, which must join the first room
        // and leave the second.
        list.scrollBy(0, list.height)
        waitFor("the next room playing") {
            chat.roomUsers(first.id).contains(user.id) && !chat.roomUsers(second.id).contains(user.id)
        }
        feed.finish()
    }

    @Test
    fun searchRefusesAnEmptyKeyAndFindsByNickname() {
        val anchor = room("13800000006", "主播乙")
        backend.state().addUser("13800000007", "", "路人丙")
        val user = signIn("13800000008")
        backend.state().viewed(user.id, anchor)

        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        waitFor("the rooms seen") { "主播乙" in texts(search.findViewById(R.id.recyclerView2)) }
        search.findViewById<View>(R.id.tvSearch).performClick()
        // The expected toast includes its trailing space.
        assertEquals("请输入搜索内容 ", toast())
        search.findViewById<EditText>(R.id.edtSearch).setText("主播")
        search.findViewById<View>(R.id.tvSearch).performClick()
        val results = search.findViewById<RecyclerView>(R.id.recyclerView)
        // Search matches by nickname; the other user's nickname does not contain the key, so it
        // must not appear among the results.
        waitFor("the result") { "主播乙" in texts(results) }
        val found = texts(results)
        assertTrue("直播中" in found)
        assertFalse("路人丙" in found)
        results.getChildAt(0).performClick()
        assertEquals(anchor.id, shadowOf(search).nextStartedActivity.getStringExtra("roomId"))

        // Clearing must empty the view history on the backend, not only the list shown on screen.
        search.findViewById<View>(R.id.clearBtn).performClick()
        waitFor("the history cleared") { toast() == "已清空历史记录" }
        assertTrue(backend.state().views(user.id, false).isEmpty())
    }

    @Test
    fun whoIveSeenListsTheAnchorsWhoseRoomsIEntered() {
        val anchor = room("13800000018", "主播庚")
        val user = signIn("13800000019")
        backend.state().viewed(user.id, anchor)

        val screen = Robolectric.buildActivity(WhoSeeActivity::class.java).setup().get()
        waitFor("the anchor seen") { "主播庚" in texts(screen.window.decorView) }
        // The date shown must equal the fourth field of the first view record the backend lists.
        assertEquals(backend.state().views(user.id, false)[0][3],
            screen.findViewById<TextView>(R.id.tvDate).text.toString())
    }
}
