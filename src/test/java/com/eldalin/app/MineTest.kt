/*
 * Robolectric tests that drive the Me tab and the screens it opens against the test backend. Each
 * test seeds users, follows, gifts or balances in backend.state(), clicks through the UI, and then
 * checks both the screen texts and the backend records. loggedIn runs before every test and logs
 * in one user. mePage opens MainActivity on that tab, next turns the app's latest started intent
 * into a CommonActivity, and open builds a CommonActivity for a chosen fragment directly. The view
 * helpers lay out RecyclerViews and walk view trees so that assertions can read the texts of rows.
 */
package com.eldalin.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import backend.Png
import backend.State
import backend.User
import com.dorrivik.baselibrary.AppConsts
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.mine.FansFra
import com.eldalin.app.mine.GklsFra
import com.eldalin.app.mine.GzFra
import com.eldalin.app.mine.LtqpFra
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.mine.ZansFra
import com.eldalin.app.mine.ZbscFra
import com.eldalin.app.utils.MMKVUtils
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.text.SimpleDateFormat
import java.time.Duration
import java.util.Date

/** The Me tab: my page, avatar, profile, levels, fans and follows, likes, history and the decoration shop. */
class MineTest : AppTest() {
    /**
     * Read on each access rather than stored, so it always returns the application Robolectric set
     * up for the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * Assigned in loggedIn before every test. The backend updates this same object, so tests read
     * nicknames, balances and image URLs straight from it after the UI acts.
     */
    private lateinit var me: User

    @Before
    fun loggedIn() {
        // The phone number given here is the one myPageShowsMyCountsAndDiamonds later expects to
        // find in AppConsts.phone.
        me = backend.state().addUser("13800000011", "", "我自己").also { it.profileDone = true }
        val token = backend.state().login(me, "")
        // Marks privacy as accepted and stores the session token in MMKV and in the "apptoken"
        // preference, both before LiXinApp.initOkGo is called.
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        SharePrefUtil.saveString(app, "apptoken", token)
        LiXinApp.initOkGo()
    }

    private fun user(phone: String, name: String) = backend.state().addUser(phone, "", name)

    private fun mePage(): MainActivity {
        // setup() takes the activity through create, start and resume; the Me tab is the one
        // reached by clicking fiveIndex.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.fiveIndex).performClick()
        // A nickname equal to me.nickname shows that the page has loaded the user from the
        // backend, not merely inflated its layout.
        waitFor("my page") { main.findViewById<TextView>(R.id.tvNickName)?.text?.toString() == me.nickname }
        // Drops every activity started while MainActivity came up, so the next call to next()
        // returns only a screen opened by the test's own click.
        shadowOf(app).clearNextStartedActivities()
        return main
    }

    /**
     * Waits until the app starts an activity, then builds a CommonActivity from that intent.
     * nextStartedActivity removes the intent from its queue, so successive calls yield successive
     * screens. The intent's target class is not checked.
     */
    private fun next(): CommonActivity {
        var intent: Intent? = null
        waitFor("the next screen") { intent = shadowOf(app).nextStartedActivity; intent != null }
        return Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
    }

    /**
     * Builds the fragment host the way the app's own intents do, with the fragment's class name
     * and its arguments as extras, for screens the test reaches without a click.
     */
    private fun open(cls: Class<out Fragment>, args: Bundle = Bundle()): CommonActivity =
        Robolectric.buildActivity(CommonActivity::class.java, Intent(app, CommonActivity::class.java)
            .putExtra(CommonActivity.EXTRA_FRAGMENT, cls.name).putExtra(CommonActivity.EXTRA_ARGS, args)).setup().get()

    /** PictureSelector ignores a click within 600 ms of its last one, whose time outlives each test's clock. */
    private fun pickerClickable() {
        // Reflection sets the static last-click time to zero, and one second of looper idle then
        // puts the clock past the 600 ms window.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, 0)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first walk that adds every TextView's text, hidden ones included, to one shared list
     * in child order.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /** The texts of a list's rows, laid out on a phone-sized area. */
    private fun rows(list: RecyclerView): List<String> {
        // A detached RecyclerView has no rows until it is measured and laid out. The exact 480 by
        // 1600 pixel specs bind as many rows as fit in that area.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 480, 1600)
        return texts(list)
    }

    private fun RecyclerView.row(i: Int): View {
        rows(this)
        // The !! throws, and so fails the test, when row i is not among the rows bound within the
        // 1600 pixels.
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * Searches the most recently shown dialog's window; the !! throws when that dialog shows no
     * such text.
     */
    private fun dialogButton(text: String) = findText(ShadowDialog.getLatestDialog().window!!.decorView, text)!!

    /** The first view showing the text, or with [last] the one drawn last (e.g. on a popup). */
    private fun findText(v: View, text: String, last: Boolean = false): View? {
        if (v is TextView && v.text.toString() == text) return v
        if (v is ViewGroup) for (i in 0 until v.childCount) {
            // With last set, each group's children are searched from the highest index down, so
            // for three children the order is 2, 1, 0. A view added later to a shared parent is
            // therefore found before an earlier one with the same text.
            findText(v.getChildAt(if (last) v.childCount - 1 - i else i), text, last)?.let { return it }
        }
        return null
    }

    @Test
    fun myPageShowsMyCountsAndDiamonds() {
        val fan = user("13800000012", "粉丝甲")
        val star = user("13800000013", "主播乙")
        backend.state().follow(fan.id, me.id, true)
        backend.state().follow(me.id, fan.id, true)
        backend.state().follow(me.id, star.id, true)
        // The balance is changed on the user object while holding the state's monitor; the page
        // then reads it as 520.
        synchronized(backend.state()) { me.zuanshi = 520 }
        val main = mePage()
        assertEquals("2", main.text(R.id.tvGzNum))
        assertEquals("1", main.text(R.id.tvFansNum))
        assertEquals("520", main.text(R.id.tvZuanshi))
        // Loading the page also copies my phone number into the process-wide AppConsts.phone.
        assertEquals(me.phone, AppConsts.phone)
    }

    @Test
    fun aPhotoFromTheCameraBecomesMyAvatar() {
        val main = mePage()
        main.findViewById<View>(R.id.ivIcon).performClick()
        val screen = next()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Without this, the picker's debounce can swallow the tvGh click if a click from an
        // earlier test landed less than 600 ms before on its clock.
        pickerClickable()
        screen.findViewById<View>(R.id.tvGh).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // tvGh opens a dialog whose tvPz entry leads to the camera. The actual photo step is
        // replaced by calling the selector's result listener below.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPz).performClick()
        val photo = File(app.cacheDir, "head.png").apply {
            writeBytes(Png.solid(0xFF3366CC.toInt(), 8, 8))
        }
        // Hands a cropped result straight to the listener the picker registered, with the real
        // path and the cut path both pointing at the written file.
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = photo.path; cutPath = photo.path; isCut = true }))
        // The upload has finished once the avatar URL lies under the backend's /files/ path; the
        // screen then finishes and shows the success toast.
        waitFor("the new avatar") { me.icon.startsWith(backend.baseUrl() + "/files/") }
        waitFor("the screen closing") { screen.isFinishing }
        assertEquals("修改成功！", toast())
    }

    @Test
    fun aPictureFromTheGalleryBecomesMyBackground() {
        val main = mePage()
        main.findViewById<View>(R.id.ivBg).performClick()
        val screen = next()
        assertEquals("背景墙", screen.titleTv.text.toString())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)
        pickerClickable()
        // Each read removes one pending start, so this empties the queue; the read after the click
        // then returns the activity launched by that click.
        while (shadowOf(screen).nextStartedActivityForResult != null) Unit // the screens opened so far
        screen.findViewById<View>(R.id.tvGh).performClick()
        val gallery = shadowOf(screen).nextStartedActivityForResult
        // On this screen tvGh starts the picker's own activity for a result, not a dialog as on
        // the avatar screen.
        assertEquals("PictureSelectorSupporterActivity", gallery.intent.component!!.className.substringAfterLast('.'))
        val photo = File(app.cacheDir, "bg.png").apply { writeBytes(Png.solid(0xFF33CC66.toInt(), 8, 8)) }
        // The result reaches the screen the way a real gallery would return it, through
        // receiveResult carrying the picker's result extras.
        shadowOf(screen).receiveResult(gallery.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(
            arrayListOf(LocalMedia().apply { realPath = photo.path; cutPath = photo.path; isCut = true })))
        waitFor("the new background") { me.backImg.startsWith(backend.baseUrl() + "/files/") }
        // The avatar keeps the value it was created with, so the upload changed only the
        // background.
        assertEquals("", me.icon)
    }

    @Test
    fun theProfileSavesSexBirthdayAndSignature() {
        val main = mePage()
        main.findViewById<View>(R.id.tvEdit).performClick()
        val screen = next()
        // Waits until the profile fields are filled from the backend before any editing starts.
        waitFor("the profile") { screen.text(R.id.tvNickName) == "我自己" }
        screen.findViewById<View>(R.id.llSex).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // In the sex dialog llNan is picked and tvSave confirms. The backend stores "1", which the
        // screen shows as 男.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.llNan).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSave).performClick()
        waitFor("the sex saved") { me.sex == "1" && screen.text(R.id.tvSex) == "男" }

        screen.findViewById<View>(R.id.llBirthday).performClick()
        // Confirming the date dialog without moving it saves today's date in yyyy-MM-dd form. The
        // sex check afterwards shows that this save kept the earlier field.
        dialogButton("确定").performClick()
        val today = SimpleDateFormat("yyyy-MM-dd").format(Date())
        waitFor("the birthday saved") { me.birthday == today }
        assertEquals("1", me.sex)

        screen.findViewById<View>(R.id.llSign).performClick()
        // The signature has its own screen, and its right title button submits the typed text.
        val sign = next()
        sign.findViewById<EditText>(R.id.etInfo).setText("天天开心")
        sign.right.performClick()
        waitFor("the signature saved") { me.info == "天天开心" }
    }

    @Test
    fun aRenameUsesACardThenCostsDiamonds() {
        // One rename card: the first rename is free and uses up the card, so nameCount drops from
        // 1 to 0.
        synchronized(backend.state()) { me.nameCount = 1 }
        val screen = mePage().run { findViewById<View>(R.id.tvEdit).performClick(); next() }
        waitFor("the profile") { screen.text(R.id.tvNickName) == "我自己" }
        screen.findViewById<View>(R.id.llNickname).performClick()
        // tvRight in the confirmation dialog leads on to the rename screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvRight).performClick()
        val name = next()
        waitFor("the card hint") { name.text(R.id.tvHint).contains("1次免费") }
        name.findViewById<EditText>(R.id.edtName).setText("小星星")
        name.right.performClick()
        waitFor("the rename") { me.nickname == "小星星" }
        assertEquals(0, me.nameCount)

        // With no card left, the rename screen opened again shows the paid hint, and the backend
        // refuses while the diamond balance is too low.
        val paid = open(com.eldalin.app.mine.EditNickNameFra::class.java)
        waitFor("the paid hint") { paid.text(R.id.tvHint).contains("付费") }
        paid.findViewById<EditText>(R.id.edtName).setText("大星星")
        paid.right.performClick()
        waitFor("the refusal") { toast()?.startsWith("钻石不足") == true }
        assertEquals("小星星", me.nickname)
        // With 150 diamonds the same click succeeds and leaves 50, so a paid rename costs 100
        // here.
        synchronized(backend.state()) { me.zuanshi = 150 }
        paid.right.performClick()
        waitFor("the paid rename") { me.nickname == "大星星" }
        assertEquals(50L, me.zuanshi)
    }

    @Test
    fun myLevelsComeFromMyGiftsAndTheNobilityTabAndItsRulesPage() {
        val star = user("13800000013", "主播乙")
        // One gift worth 1500 puts me at wealth level 2, holding 1500 of the 2000 the next level
        // needs. That leaves 2000 - 1500 = 500, and the bar shows progress 1500 of max 2000.
        backend.state().recordGift(State.Gift(me.id, star.id, "100001", 1500, System.currentTimeMillis()))
        val main = mePage()
        main.findViewById<View>(R.id.llDj).performClick()
        val levels = next()
        waitFor("the wealth level") { levels.text(R.id.tvJingYan) == "1500/2000" }
        assertEquals("2", levels.text(R.id.tvLevel))
        assertEquals("升级还需要500经验值", levels.text(R.id.tvNeedJingYan))
        val bar = levels.findViewById<ProgressBar>(R.id.progress)
        assertEquals(1500 to 2000, bar.progress to bar.max)

        levels.findViewById<View>(R.id.rbGzdj).performClick()
        // rbGzdj switches the same views to nobility, and a user without nobility reads 未开通贵族.
        waitFor("the nobility tab") { levels.text(R.id.tvLevel) == "未开通贵族" }
        // The title bar's right button opens the level rules as a web page that loads agreement id
        // 21.
        levels.right.performClick()
        val web = next()
        assertEquals("等级说明", web.titleTv.text.toString())
        assertTrue(shadowOf(web.findViewById<WebView>(R.id.myWebView)).lastLoadedUrl.endsWith("agreement?id=21"))
    }

    @Test
    fun fansAreFollowedBackAndFollowsUnfollowed() {
        val fan = user("13800000012", "粉丝甲")
        val star = user("13800000013", "主播乙")
        backend.state().follow(fan.id, me.id, true)
        backend.state().follow(me.id, star.id, true)

        val fans = open(FansFra::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("my fan") { rows(fans).containsAll(listOf("粉丝甲", "关注")) }
        // Following back adds the follow in the backend and turns the row button into 已关注.
        fans.row(0).findViewById<View>(R.id.tvGz).performClick()
        waitFor("the follow back") { backend.state().follows(me.id, fan.id) && "已关注" in rows(fans) }

        val follows = open(GzFra::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("my follows") { rows(follows).containsAll(listOf("粉丝甲", "主播乙")) }
        follows.row(1).findViewById<View>(R.id.tvGz).performClick()
        waitFor("the unfollow") { !backend.state().follows(me.id, star.id) }
        assertTrue(backend.state().follows(me.id, fan.id))
    }

    @Test
    fun anotherUsersProfileCountsAndFollow() {
        val star = user("13800000013", "主播乙")
        backend.state().follow(user("13800000012", "粉丝甲").id, star.id, true)
        // UserInfoFra takes the viewed user's id as its "id" argument. One fan was added above, so
        // the fan count reads 1.
        val profile = open(UserInfoFra::class.java, Bundle().apply { putString("id", star.id) })
        waitFor("the profile") { profile.text(R.id.tvNickName) == "主播乙" }
        assertEquals("1", profile.text(R.id.tvFansCount))
        assertEquals("关注", profile.text(R.id.tvGz))
        // The same tvGz view toggles: the first click follows and the second unfollows, and each
        // change shows in both the backend and the label.
        profile.findViewById<View>(R.id.tvGz).performClick()
        waitFor("the follow") { backend.state().follows(me.id, star.id) && profile.text(R.id.tvGz) == "已关注" }
        profile.findViewById<View>(R.id.tvGz).performClick()
        waitFor("the unfollow") { !backend.state().follows(me.id, star.id) && profile.text(R.id.tvGz) == "关注" }
    }

    @Test
    fun whoLikedMyPostsAndTheRoomsIWatched() {
        val fan = user("13800000012", "粉丝甲")
        val star = user("13800000013", "主播乙")
        // like returns the record whose createDate() text the likes row should show beside the
        // fan's name.
        val like = backend.state().like(fan.id, me.id, "1", backend.url("/img/level_1_1.png"))
        // A room opened by star and recorded as viewed by me fills my watch history.
        backend.state().viewed(me.id, backend.state().openRoom(star.id, backend.url("/img/level_4_1.png"), "唱歌", "1"))

        val likes = open(ZansFra::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the like") { rows(likes).containsAll(listOf("粉丝甲", like.createDate())) }
        val history = open(GklsFra::class.java).findViewById<RecyclerView>(R.id.recyclerView)
        // The history row joins the anchor's name with a level, as 主播乙Lv1, and shows the room
        // title.
        waitFor("the room") { rows(history).containsAll(listOf("主播乙Lv1", "唱歌")) }
    }

    @Test
    fun theBubbleTabFiltersByCategoryAndSellsForPearls() {
        // 10000 pearls. The purchase below leaves 2000, so the legendary bubble costs 8000.
        synchronized(backend.state()) { me.zhenzhu = 10000 }
        open(ZbscFra::class.java).findViewById<View>(R.id.tvLtqpMore).performClick()
        val tabs = next()
        // The tab screen hosts a single fragment whose child fragments include LtqpFra; that
        // fragment's view is searched directly.
        val bubbles = tabs.supportFragmentManager.fragments.single().childFragmentManager.fragments
            .first { it is LtqpFra }.requireView()
        waitFor("the bubbles") { "泡泡聊天框" in texts(bubbles) }
        bubbles.findViewById<View>(R.id.tvType).performClick()
        // The category popup is drawn over the page, so the last 传奇 text found is the popup's
        // entry, not a matching text on the page beneath.
        findText(tabs.window.decorView, "传奇", last = true)!!.performClick()
        // Filtering to legendary removes 泡泡聊天框 and leaves 皇冠聊天框 selected.
        waitFor("the legendary ones") { "泡泡聊天框" !in texts(bubbles) }
        assertEquals("皇冠聊天框", bubbles.findViewById<TextView>(R.id.tvSelectName).text.toString())
        bubbles.findViewById<View>(R.id.tvBuy).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // the sheet's balances come back before it buys (and closes)
        val sheet = ShadowDialog.getShownDialogs().last { it.findViewById<View>(R.id.tvZhenzhuUser) != null }
        waitFor("the balances") { sheet.findViewById<TextView>(R.id.tvZhenzhuUser).text.toString() == "10000" }
        // rvZz chooses payment in pearls before tvBuy is clicked.
        sheet.findViewById<View>(R.id.rvZz).performClick()
        sheet.findViewById<View>(R.id.tvBuy).performClick()
        waitFor("the purchase") { toast() == "购买成功" }
        assertEquals(2000L, me.zhenzhu)
        // The backend now holds exactly one owned item for me, the bought bubble.
        assertEquals("皇冠聊天框", backend.state().owned(me.id).single().item.name())
    }

    @Test
    fun aFrameIsRefusedWithoutEnoughDiamondsThenBoughtAndWorn() {
        synchronized(backend.state()) { me.zuanshi = 50 }
        val main = mePage()
        // ivMore opens a menu whose tvZbsc entry leads to the decoration shop.
        main.findViewById<View>(R.id.ivMore).performClick()
        main.findViewById<View>(R.id.tvZbsc).performClick()
        val shop = next()
        val frames = shop.findViewById<RecyclerView>(R.id.rvTxk)
        waitFor("the frames") { "星光头像框" in rows(frames) }
        // Row 0 is the 星光头像框 frame; clicking it shows the buy dialog with my diamond balance.
        frames.row(0).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val buy = ShadowDialog.getLatestDialog()
        waitFor("my balance") { buy.findViewById<TextView>(R.id.tvZuanshiUser).text.toString() == "50" }
        // With 50 diamonds the purchase is refused and nothing becomes owned. After the balance is
        // raised to 150, the same dialog buys the frame and leaves 50, a price of 100.
        buy.findViewById<View>(R.id.tvBuy).performClick()
        waitFor("the refusal") { toast() == "钻石不足" }
        assertTrue(backend.state().owned(me.id).isEmpty())

        synchronized(backend.state()) { me.zuanshi = 150 }
        buy.findViewById<View>(R.id.tvBuy).performClick()
        waitFor("the purchase") { toast() == "购买成功" }
        assertEquals(50L, me.zuanshi)

        // tvWdzb opens my decorations. The frame's tvDo button reads 装扮 until the frame is worn,
        // then 取消装扮.
        shop.findViewById<View>(R.id.tvWdzb).performClick()
        val mine = next().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("my frame") { rows(mine).containsAll(listOf("星光头像框", "装扮")) }
        mine.row(0).findViewById<View>(R.id.tvDo).performClick()
        waitFor("worn") { "取消装扮" in rows(mine) }
        assertTrue(backend.state().owned(me.id).single().used)
    }
}
