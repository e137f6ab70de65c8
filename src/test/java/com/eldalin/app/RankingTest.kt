/*
 * Robolectric tests for the ranking screens: the star ranking with its decoration shop and prop
 * log, the PK honor ranking with its history sheet, the reward rankings by board and period, and
 * the PK tier sheet on the Me tab with its season board. Each test seeds users, gifts and PK
 * results in backend.state() and logs one user in. It then starts a screen through JumpUtils from
 * a plain host activity and uses started to build whichever activity the app asked for. Assertions
 * read the texts of visible TextViews across whole view trees.
 */
package com.eldalin.app

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.State
import backend.User
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.activity.HonorListActivity
import com.eldalin.app.activity.JXHistoryListActivity
import com.eldalin.app.activity.JXRankListActivity
import com.eldalin.app.activity.RankListActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.dialog.PkDjDialogFra
import com.eldalin.app.fragment.RankFragment
import com.eldalin.app.fragment.RankInnerFragment
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

class RankingTest : AppTest() {
    /**
     * One day in milliseconds, used to date gifts and PKs in the past.
     */
    private val day = 86_400_000L

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        // Only a TextView's own visibility is checked, not that of its parents.
        if (v is TextView && v.visibility == View.VISIBLE) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    private fun login(u: User) {
        val token = backend.state().login(u, "")
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "apptoken", token)
        LiXinApp.initOkGo()
    }

    /**
     * Records a gift of the given value from one user to another, dated ago milliseconds before
     * now.
     */
    private fun gift(from: User, to: User, value: Long, ago: Long = 0) =
        backend.state().recordGift(State.Gift(from.id, to.id, "", value, System.currentTimeMillis() - ago))

    /**
     * Created on first use and kept for the rest of the test, so every jump within one test starts
     * from the same activity.
     */
    private var host: Activity? = null

    /** The screen the rankings are opened from (the live room, in the app). */
    private fun host(): Activity = host ?: Robolectric.buildActivity(Activity::class.java).setup().get().also { host = it }

    /** Starts the activity the app asked for last (JumpUtils and friends start activities this way). */
    private fun <T : Activity> started(cls: Class<T>): T {
        // Reading nextStartedActivity removes the intent from its queue, so each call checks a
        // different start. The class-name assertion stops the test when the app opened some other
        // screen.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(cls.name, intent.component?.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    @Test
    fun starRankingShowsTheWeeksAnchorsAndSpendersAndFollowsFromARow() {
        val anchor = backend.state().addUser("13800000011", "", "主播甲")
        val rich = backend.state().addUser("13800000012", "", "土豪乙")
        val me = backend.state().addUser("13800000013", "", "观众").also { it.profileDone = true }
        // rich gives anchor 520, so anchor tops the star list with 星光度:520 and rich appears among
        // the spenders in recyclerView2.
        gift(rich, anchor, 520)
        login(me)

        JumpUtils.startJXRankListActivity(host(), "")
        val act = started(JXRankListActivity::class.java)
        val stars = act.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the star anchor") { "主播甲" in texts(stars) }
        assertTrue("星光度:520" in texts(stars))
        waitFor("the big spender") { "土豪乙" in texts(act.findViewById(R.id.recyclerView2)) }
        waitFor("the week's anchors tab") { "主播甲" in texts(act.findViewById(R.id.viewPager)) }

        // Clicking the top row's root view follows that anchor, and the row then shows 已关注.
        stars.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.root).performClick()
        waitFor("the follow") { backend.state().follows(me.id, anchor.id) && "已关注" in texts(stars) }
    }

    @Test
    fun aDecorationIsBoughtWithPearlsButRefusedWhenTheDiamondsAreShort() {
        // 50 diamonds and 1000 pearls: the diamond price is refused, and the pearl price uses up
        // every pearl, leaving 0.
        val me = backend.state().addUser("13800000014", "", "观众").also { it.profileDone = true; it.zuanshi = 50; it.zhenzhu = 1000 }
        login(me)
        JumpUtils.startJXRankListActivity(host(), "")
        val act = started(JXRankListActivity::class.java)
        val shop = act.findViewById<RecyclerView>(R.id.recyclerView3)
        waitFor("the decorations") { "星光头像框(7天)" in texts(shop) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        shop.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The buy sheet is a DialogFragment in the activity's fragment manager, ready once its
        // view exists.
        waitFor("the buy sheet") { act.supportFragmentManager.fragments.any { it is DialogFragment && it.view != null } }
        val dialog = act.supportFragmentManager.fragments.filterIsInstance<DialogFragment>().single().requireView()
        waitFor("the balances") { dialog.findViewById<TextView>(R.id.tvZuanshiUser).text.toString() == "50" }

        dialog.findViewById<View>(R.id.tvBuy).performClick()
        waitFor("the refusal") { toast() == "钻石不足" }
        assertEquals(50L, me.zuanshi)

        // rvZz switches payment to pearls before the second buy.
        dialog.findViewById<View>(R.id.rvZz).performClick()
        dialog.findViewById<View>(R.id.tvBuy).performClick()
        waitFor("the purchase") { toast() == "购买成功" }
        assertEquals(0L, me.zhenzhu)
        // A second click on the bought item answers at once with 您已买过此装扮, without waiting on the
        // backend.
        shop.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals("您已买过此装扮", toast())

        // The prop log lists the frame together with the pearls spent, 赠送1000珍珠.
        act.findViewById<View>(R.id.tvHistory).performClick()
        val history = started(JXHistoryListActivity::class.java)
        waitFor("the prop log") { "星光头像框" in texts(history.findViewById(R.id.recyclerView)) }
        assertTrue("赠送1000珍珠" in texts(history.findViewById(R.id.recyclerView)))
    }

    @Test
    fun honorRankingCountsPkStarsOfTheSeasonAndListsTheRoomsPks() {
        val a = backend.state().addUser("13800000015", "", "主播甲")
        val b = backend.state().addUser("13800000016", "", "主播乙")
        // The room belongs to a, so the room's card shows a's figures.
        val room = backend.state().openRoom(a.id, "", "", "1")
        val now = System.currentTimeMillis()
        // b: a loss at no stars stays at none, then two wins; a: a win, two losses
        for (w in listOf(a, b, b)) backend.state().recordPk(State.Pk(a.id, b.id, w.id, now))
        backend.state().recordPk(State.Pk(a.id, b.id, a.id, now - 40 * day)) // a season ago
        login(backend.state().addUser("13800000017", "", "观众"))

        JumpUtils.startHonorListActivity(host(), room.id)
        val act = started(HonorListActivity::class.java)
        waitFor("the room's card") { act.findViewById<TextView>(R.id.tvShangBang).text.toString() == "2" }
        assertEquals("PK胜率 33%", act.findViewById<TextView>(R.id.tvShengLv).text.toString())
        assertEquals("历史最高段位青铜 1星", act.findViewById<TextView>(R.id.tvMaxDuanWei).text.toString())
        val board = texts(act.findViewById(R.id.recyclerView))
        // Board rows read rank, name, tier and stars: b first with x2, and a second with x0.
        assertEquals(listOf("1", "主播乙", "青铜", "x2", "2", "主播甲", "青铜", "x0"), board)

        act.findViewById<View>(R.id.tvHistory).performClick()
        // The history sheet is the one shown dialog that contains closeIcon. Each of its four rows
        // names b, including the older PK, with two losses and two wins.
        val sheet = ShadowDialog.getShownDialogs().map { it.window!!.decorView }.single { it.findViewById<View>(R.id.closeIcon) != null }
        waitFor("the PK log") { texts(sheet).count { it == "主播乙" } == 4 }
        assertEquals(listOf("输", "输", "赢", "赢"), texts(sheet).filter { it == "赢" || it == "输" })
    }

    @Test
    fun rewardRankingsCountTheGiftsOfTheDayAndATodaysGiftMovesTheDayBoard() {
        val a = backend.state().addUser("13800000018", "", "主播甲")
        val b = backend.state().addUser("13800000019", "", "主播乙")
        val fan = backend.state().addUser("13800000020", "", "粉丝丙")
        // Today fan gives a 100; forty days ago fan gave b 900. Periods 0 and 2 of board 0 both
        // show a alone, with the second place empty.
        gift(fan, a, 100)
        gift(fan, b, 900, ago = 40 * day) // before this month
        login(backend.state().addUser("13800000021", "", "观众"))

        // The board index picks the RankFragment and the period index picks its RankInnerFragment.
        // The result is null while that page's view has not been created.
        fun inner(act: FragmentActivity, board: Int, period: Int) = act.supportFragmentManager.fragments
            .filterIsInstance<RankFragment>()[board].childFragmentManager.fragments.filterIsInstance<RankInnerFragment>()
            .getOrNull(period)?.view
        // Selects the board in the outer pager and waits for its first inner page. It then selects
        // the period in the board's own pager and reads the first and second names once the first
        // one is filled.
        fun podium(act: FragmentActivity, board: Int, period: Int): List<String> {
            act.findViewById<ViewPager>(R.id.viewPager).currentItem = board
            waitFor("board $board") { inner(act, board, 0) != null }
            act.supportFragmentManager.fragments.filterIsInstance<RankFragment>()[board].requireView()
                .findViewById<ViewPager>(R.id.viewPager).currentItem = period
            waitFor("board $board period $period") {
                inner(act, board, period)?.findViewById<TextView>(R.id.tvFirstName)?.text?.isNotEmpty() == true
            }
            return listOf(R.id.tvFirstName, R.id.tvSecame).map { inner(act, board, period)!!.findViewById<TextView>(it).text.toString() }
        }
        JumpUtils.startRankListActivity(host())
        var act = started(RankListActivity::class.java)
        assertEquals(listOf("主播甲", ""), podium(act, 0, 0))
        assertEquals(listOf("主播甲", ""), podium(act, 0, 2))
        // Board 1 ranks the givers, with fan first.
        assertEquals("粉丝丙", podium(act, 1, 0)[0])
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue(inner(act, 0, 0)!!.findViewById<TextView>(R.id.tvTime).text.contains("热门值优先享受丰厚奖励"))

        // A new 300 gift to b today outweighs a's 100. The activity is reopened so that it loads
        // the rankings again, now with b first and a second.
        gift(fan, b, 300)
        act.finish()
        JumpUtils.startRankListActivity(host())
        act = started(RankListActivity::class.java)
        assertEquals(listOf("主播乙", "主播甲"), podium(act, 0, 0))
    }

    @Test
    fun pkTierSheetFromTheMineTabOpensTheSeasonBoard() {
        val me = backend.state().addUser("13800000022", "", "主播我").also { it.profileDone = true }
        val other = backend.state().addUser("13800000023", "", "主播他")
        val now = System.currentTimeMillis()
        // Four PKs won by me, me, other and me give 3 wins and 1 loss, a 75% win rate, as the
        // sheet shows.
        for (w in listOf(me, me, other, me)) backend.state().recordPk(State.Pk(me.id, other.id, w.id, now))
        login(me)

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.fiveIndex).performClick()
        waitFor("my page") { main.findViewById<TextView>(R.id.tvNickName)?.text?.toString() == "主播我" }
        main.findViewById<View>(R.id.llPkDj).performClick()
        // The tier sheet is a PkDjDialogFra among the child fragments of MainActivity's fragments;
        // this returns null until that sheet is created.
        fun tierSheet() = main.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }
            .filterIsInstance<PkDjDialogFra>().singleOrNull()?.view
        waitFor("the tier sheet") { tierSheet() != null }
        val sheet = tierSheet()!!
        // The count texts carry a trailing space, e.g. "3 " for the wins.
        waitFor("my tier") { sheet.findViewById<TextView>(R.id.tvWin).text.toString() == "3 " }
        assertEquals("1 ", sheet.findViewById<TextView>(R.id.tvNo).text.toString())
        assertEquals("75% ", sheet.findViewById<TextView>(R.id.tvShenglv).text.toString())
        assertEquals("距离下一段位还需3颗星", sheet.findViewById<TextView>(R.id.tvNeedJingYan).text.toString())

        sheet.findViewById<View>(R.id.tvCkbd).performClick()
        // tvCkbd starts a CommonActivity that holds the season board.
        val board = started(CommonActivity::class.java)
        waitFor("the season board") { "主播他" in texts(board.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)) }
        // Each row reads rank, name and stars behind the leader: me leads at 0 behind, and other
        // trails by 2.
        assertEquals(listOf("1", "主播我", "落后0星", "2", "主播他", "落后2星"),
            texts(board.findViewById(com.dorrivik.baselibrary.R.id.recyclerView)))
        // The season label ends with the current month's length in days, e.g. ".31" in a 31-day
        // month.
        assertTrue(board.findViewById<TextView>(R.id.tvSaiJi).text.endsWith(".${java.time.LocalDate.now().lengthOfMonth()}"))
        assertFalse(board.isFinishing)
        main.finish()
    }
}
