/*
 * Exercises the wallet, ledger, withdrawal, exchange, nobility, VIP and WeChat pay-result screens.
 * Every test seeds a user and balances in backend.state() through login, then opens a screen by
 * clicking through MainActivity or ActivitySwitcher. nextController follows navigation by building
 * whatever activity class the last Intent names. Assertions check both what the screens show
 * (visible texts, toasts, dialogs) and what the backend state holds afterwards (balances, orders,
 * withdrawals, nobility), so each test proves whether the server side changed. page reaches pager
 * fragments through the first fragment's child fragment manager, so it relies on that screen
 * layout.
 */
package com.eldalin.app

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import backend.State
import backend.User
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.dorrivik.baselibrary.widget.MyWebView
import com.eldalin.app.activity.DuiHuanActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.bean.WxPaySusEvent
import com.eldalin.app.fragment.ZuanShiDaiFra
import com.eldalin.app.mine.CfgzFra
import com.eldalin.app.mine.JymxListFra
import com.eldalin.app.mine.ZhenZhuFra
import com.eldalin.app.mine.HyzxFra
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.wxapi.WXPayEntryActivity
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.text.SimpleDateFormat
import java.util.Date

/** The wallet, withdrawals, the diamond bag, nobility and VIP against the backend; the payment stand-ins leave every order unpaid. */
class WalletTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Depth-first walk that collects the text of every shown TextView into one shared list.
     * isShown leaves out views in hidden pages or gone parents, so the shows helpers match only
     * what is on screen. A match is against a whole text, so "100 " with its trailing space must
     * equal the balance label exactly.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView && v.isShown) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * Creates the user with profileDone set and the given diamond, pearl and bag balances, written
     * straight into the backend's User. The token from state().login is saved both in MMKV and
     * under "apptoken" before initOkGo, so later requests carry it.
     */
    private fun login(zuanshi: Long = 0, zhenzhu: Long = 0, bag: Long = 0): User {
        val user = backend.state().addUser("13800000021", "", "钱包用户").also { it.profileDone = true }
        user.zuanshi = zuanshi
        user.zhenzhu = zhenzhu
        user.zuanshidai = bag
        MMKVUtils.setPrivacyready(true)
        val token = backend.state().login(user, "")
        MMKVUtils.saveUserId(token)
        SharePrefUtil.saveString(app, "apptoken", token)
        LiXinApp.initOkGo()
        return user
    }

    /** The activity the app started last, created and resumed. */
    private fun next(): Activity = nextController().get()

    /**
     * Polls until the app has queued an Intent, then loads its component class by name. asSubclass
     * throws if that class is not an Activity, and setup creates, starts and resumes the screen.
     */
    private fun nextController(): ActivityController<out Activity> {
        var intent: Intent? = null
        waitFor("the next screen") { intent = shadowOf(app).nextStartedActivity; intent != null }
        val cls = Class.forName(intent!!.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(cls, intent).setup()
    }

    /** The wallet, opened from the Me tab. */
    private fun openWallet(): Activity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.fiveIndex).performClick()
        // The Me page fills in after the tab click, so the wallet entry is waited for before it is
        // clicked.
        waitFor("my page") { main.findViewById<View>(R.id.llQb) != null }
        main.findViewById<View>(R.id.llQb).performClick()
        return next()
    }

    /** The view of the page fragment of type F inside the screen's fragment (wallet and ledger pagers). */
    private inline fun <reified F : Fragment> Activity.page(index: Int = 0): View =
        (this as CommonActivity).supportFragmentManager.fragments[0].childFragmentManager.fragments
            .filterIsInstance<F>()[index].requireView()

    private fun View.shows(text: String) = texts(this).contains(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.shows(text: String) = texts(window.decorView).contains(text)
    /**
     * Works on the latest dialog, which must be the pay-type dialog: it picks the Alipay row or
     * the WeChat row, then confirms.
     */
    private fun pay(viaAlipay: Boolean) {
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(if (viaAlipay) R.id.llZfb else R.id.llWx).performClick()
        dialog.findViewById<View>(R.id.tvPay).performClick()
    }

    @Test
    fun aRechargeNeedsAPackageAndTheAgreementAndEndsUnpaid() {
        val user = login(zuanshi = 100)
        val wallet = openWallet()
        waitFor("the balance and packages") {
            wallet.shows("100 ") && wallet.findViewById<RecyclerView>(R.id.rvList).childCount == 6
        }
        // Climbs the parents of the charge button to its first ScrollView; first() throws if there
        // is none. A zero height would mean the packages and button get no room under the balance.
        val packs = generateSequence(wallet.findViewById<View>(R.id.tvCharge)) { it.parent as? View }.first { it is ScrollView }
        assertTrue("the packs and 立即充值 have room below the balance", packs.height > 0)
        wallet.click(R.id.tvCharge)
        assertEquals("请选择充值金额", toast())
        // Child 1 is the second package, which is why both orders carry itemId "2".
        wallet.findViewById<RecyclerView>(R.id.rvList).getChildAt(1).performClick()
        wallet.click(R.id.tvCharge)
        assertEquals("请阅读并同意充值协议", toast())
        wallet.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        wallet.click(R.id.tvCharge)
        // Confirming with no pay type chosen only toasts. Alipay then fails, and the second charge
        // by WeChat makes a second order. The orders keep payType "1" then "2" in the order they
        // were placed, both unpaid, and the diamonds stay at 100.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvPay).performClick()
        assertEquals("请选择支付方式！", toast())
        pay(viaAlipay = true)
        waitFor("Alipay's answer") { toast() == "支付失败！" }
        wallet.click(R.id.tvCharge)
        pay(viaAlipay = false)
        waitFor("the WeChat order") { backend.state().orders(user.id).size == 2 }
        val orders = backend.state().orders(user.id)
        assertEquals(listOf("1", "2"), orders.map { it.payType })
        assertTrue(orders.all { it.kind == "zuanshi" && it.itemId == "2" && !it.paid })
        assertEquals(100L, user.zuanshi)
    }

    @Test
    fun ledgersListByTabAndMonthAndGiftIncomeListsPearls() {
        val user = login(zuanshi = 520)
        // now uses the same pattern as the log entries, so the -20 line falls in the current month
        // while the January 2025 recharge does not. That is what the month filter later drops.
        val now = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date())
        backend.state().addLog(user.id, "zuanshi", State.LogEntry("充值", "1", "60", "", "", "2025-01-05 10:00:00"))
        backend.state().addLog(user.id, "zuanshi", State.LogEntry("送礼", "2", "20", "", "", now))
        // a fan's gift in the user's room: its worth in pearls
        val fan = backend.state().addUser("13800000022", "", "粉丝").also { it.zuanshi = 30; backend.state().login(it, "") }
        call(fan, "sendGift", "roomId" to backend.state().openRoom(user.id, "", "", "1").id, "giftId" to "2", "count" to "3")
        val wallet = openWallet()
        waitFor("the balance") { wallet.shows("520 ") }
        wallet.click(R.id.tvJymx)
        val ledger = next()
        // Ledger page 0 lists every line and page 1 only expenses, so the +60 recharge must show
        // on page 0 and not on page 1.
        waitFor("all lines, and the expenses") {
            ledger.page<JymxListFra>(0).shows("+60钻石") && ledger.page<JymxListFra>(0).shows("-20钻石") &&
                ledger.page<JymxListFra>(1).shows("-20钻石")
        }
        assertFalse(ledger.page<JymxListFra>(1).shows("+60钻石"))
        ledger.page<JymxListFra>(0).findViewById<View>(R.id.tvDate).performClick()
        // single() fails unless the date dialog has exactly one confirm view. Confirming the
        // preset choice narrows page 0 to this month.
        ShadowDialog.getLatestDialog().window!!.decorView.findViewsWithText("确定").single().performClick()
        waitFor("this month only") { !ledger.page<JymxListFra>(0).shows("+60钻石") }
        assertTrue(ledger.page<JymxListFra>(0).shows("-20钻石"))

        wallet.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor("the pearls") { wallet.page<ZhenZhuFra>().shows("30 ") }
        wallet.click(R.id.tvLwhq)
        val gifts = next()
        waitFor("the pearl income") { gifts.shows("+30珍珠") && gifts.shows("收到棒棒糖x3") }
    }

    /**
     * Wraps the platform search with FIND_VIEWS_WITH_TEXT, which matches views whose text contains
     * the given string.
     */
    private fun View.findViewsWithText(text: String): List<View> {
        val out = ArrayList<View>()
        findViewsWithText(out, text, View.FIND_VIEWS_WITH_TEXT)
        return out
    }

    @Test
    fun aWithdrawalWithinTheBalanceListsAsPending() {
        val user = login(zhenzhu = 100)
        backend.state().addLog(user.id, "zhenzhu", State.LogEntry("收到礼物", "1", "", "100", "", "2026-12-01 10:00:00"))
        val wallet = openWallet()
        wallet.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor("the pearls") { wallet.page<ZhenZhuFra>().shows("100 ") }
        wallet.page<ZhenZhuFra>().findViewById<View>(R.id.tvTx).performClick()
        val tx = next()
        assertEquals("可提现珍珠数：100", tx.text(R.id.tvZhenzhu))
        waitFor("the withdrawal notes") { tx.text(R.id.tvTxInfo).isNotEmpty() }
        // 150 is over the 100 pearls shown, so the screen refuses without a call. 60 is within the
        // balance, but it still needs all three bank fields. Once accepted, the balance drops 100
        // - 60 = 40.
        tx.type(R.id.etZuanshi, "150")
        tx.click(R.id.tvTx)
        assertEquals("账户珍珠不足", toast())
        tx.type(R.id.etZuanshi, "60")
        tx.click(R.id.tvTx)
        assertEquals("请完善银行卡信息", toast())
        tx.type(R.id.etBankKaihuhang, "工商银行")
        tx.type(R.id.etBankKahao, "6222000011112222")
        tx.type(R.id.etBankChikaren, "张三")
        tx.click(R.id.tvTx)
        waitFor("the withdrawal") { tx.isFinishing }
        assertEquals(40L, user.zhenzhu)
        tx.click(R.id.tvTxjl)
        val records = next()
        // The withdrawal records list the 60 as pending, and the earnings list shows only the +100
        // gift income and not the withdrawal.
        waitFor("the pending record") { records.shows("60") && records.shows("待审核") }
        tx.click(R.id.tvHqjl)
        val earnings = next()
        waitFor("the earnings only") { earnings.shows("+100珍珠") && !earnings.shows("-60珍珠") }
    }

    @Test
    fun theServerRefusesAWithdrawalAboveTheBalanceItKeeps() {
        val user = login(zhenzhu = 100)
        val wallet = openWallet()
        wallet.findViewById<ViewPager>(R.id.viewPager).currentItem = 1
        waitFor("the pearls") { wallet.page<ZhenZhuFra>().shows("100 ") }
        wallet.page<ZhenZhuFra>().findViewById<View>(R.id.tvTx).performClick()
        val tx = next()
        // The lock is the same monitor the backend handlers take with synchronized(c.state()). The
        // balance drops to 50 after the screen showed 100, so the 80 passes the screen's own check
        // but the server refuses it: the screen stays open, the balance is unchanged and no
        // withdrawal is kept.
        synchronized(backend.state()) { user.zhenzhu = 50 }
        tx.type(R.id.etZuanshi, "80")
        tx.type(R.id.etBankKaihuhang, "工商银行")
        tx.type(R.id.etBankKahao, "6222000011112222")
        tx.type(R.id.etBankChikaren, "张三")
        tx.click(R.id.tvTx)
        waitFor("the refusal") { toast() == "账户珍珠不足" }
        assertFalse(tx.isFinishing)
        assertEquals(50L, user.zhenzhu)
        assertTrue(backend.state().withdrawals(user.id).isEmpty())
    }

    @Test
    fun anExchangeMovesTheBagIntoDiamondsAndListsInTheBagLedger() {
        // Starts with 10 diamonds and 50 in the bag. After the 60 is refused and the 30 goes
        // through, the bag holds 50 - 30 = 20 and the diamonds 10 + 30 = 40.
        val user = login(zuanshi = 10, bag = 50)
        val wallet = openWallet()
        wallet.findViewById<ViewPager>(R.id.viewPager).currentItem = 2
        waitFor("the bag") { wallet.page<ZuanShiDaiFra>().shows("50 ") }
        wallet.page<ZuanShiDaiFra>().findViewById<View>(R.id.tvTx).performClick()
        val exchange = next() as DuiHuanActivity
        waitFor("the bag to exchange") { exchange.text(R.id.tvcount) == "可兑换钻石袋数量：50" }
        // More than the bag holds: the server refuses it (this screen shows no note), so only the 30 moves.
        exchange.type(R.id.edtZuanshi, "60")
        exchange.click(R.id.loginBtn)
        exchange.type(R.id.edtZuanshi, "30")
        exchange.click(R.id.loginBtn)
        waitFor("the exchange") { exchange.isFinishing }
        Thread.sleep(300)
        assertEquals(20L, user.zuanshidai)
        assertEquals(40L, user.zuanshi)
        wallet.click(R.id.tvmingxi)
        val ledger = next()
        waitFor("the bag ledger") { ledger.shows("-30") }
    }

    @Test
    fun nobilityTiersOpenUnpaidAndMyNobilityNeedsALevel() {
        val user = login()
        // A bare Activity serves only as the host that ActivitySwitcher starts fragment screens
        // from.
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivitySwitcher.startFragment(host, CfgzFra::class.java)
        val tiersScreen = nextController()
        val tiers = tiersScreen.get()
        waitFor("the tiers") { tiers.shows("骑士") && tiers.shows("3/8项特权") }
        // Six tiers sit in the pager. With no nobility held, tvWdgz only toasts. Only the visible
        // open button is clicked, since each tier page carries one.
        assertEquals(6, tiers.findViewById<ViewPager>(R.id.viewPager).adapter!!.count)
        tiers.click(R.id.tvWdgz)
        assertEquals("暂未开通贵族", toast())
        tiers.window.decorView.findViewsWithText("立即开通").first { it.isShown }.performClick()
        waitFor("the pay types") { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvPay) != null }
        pay(viaAlipay = true)
        waitFor("Alipay's answer") { toast() == "支付失败！" }
        // The failed Alipay payment leaves exactly one guizu order, unpaid, and grants no
        // nobility.
        val order = backend.state().orders(user.id).single()
        assertEquals("guizu", order.kind)
        assertFalse(order.paid)
        assertNull(backend.state().nobility(user.id))

        // Tier "2" is granted straight in the backend state with a far expiry, and the tiers
        // screen is opened again.
        backend.state().setNobility(user.id, "2", "2099-01-01 00:00:00")
        ActivitySwitcher.startFragment(host, CfgzFra::class.java)
        val heldScreen = nextController()
        val held = heldScreen.get()
        waitFor("the tiers") { held.shows("子爵") }
        // The click is repeated on each poll until it starts a screen. peekNextStartedActivity
        // leaves the Intent queued for next() to take.
        waitFor("my tier") { held.click(R.id.tvWdgz); shadowOf(app).peekNextStartedActivity() != null }
        val mine = next()
        waitFor("my tier") { mine.shows("子爵") && mine.shows("有效期:2099-01-01 00:00:00") }
        // The two tier screens were only created and resumed, so their controllers take them down
        // here.
        tiersScreen.destroy()
        heldScreen.destroy()
    }

    @Test
    fun theVipCentreShowsPlansAndPrivilegesAndOpeningNeedsTheAgreementAndAPlan() {
        val user = login()
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivitySwitcher.startFragment(host, HyzxFra::class.java)
        val vip = next()
        waitFor("the profile and plans") {
            vip.text(R.id.tvName) == "钱包用户" && vip.findViewById<RecyclerView>(R.id.rvList).childCount == 3
        }
        assertEquals("未开通", vip.text(R.id.tvIsVip))
        waitFor("the first privilege") { vip.shows("每日赠送钻石") }
        // The agreement is checked before the plan: first the agreement toast, then the plan
        // toast. Choosing plan 0 opens the pay dialog.
        vip.click(R.id.tvOpen)
        assertEquals("请阅读并同意Vip服务协议", toast())
        vip.findViewById<CheckBox>(R.id.cbAgree).isChecked = true
        vip.click(R.id.tvOpen)
        assertEquals("请选择VIP套餐", toast())
        vip.findViewById<RecyclerView>(R.id.rvList).getChildAt(0).performClick()
        vip.click(R.id.tvOpen)
        pay(viaAlipay = false)
        waitFor("the VIP order") { backend.state().orders(user.id).isNotEmpty() }
        // The WeChat order stays unpaid, so isVip stays "0" and the opening records show their
        // empty state.
        assertFalse(backend.state().orders(user.id).single().paid)
        assertEquals("0", user.isVip)
        vip.click(R.id.tvKtjl)
        val records = next()
        waitFor("no openings") { records.findViewById<View>(R.id.llNoData).visibility == View.VISIBLE }
    }

    @Test
    fun theServicePhoneDialsAndTheRechargeAgreementOpens() {
        login()
        backend.state().setSetting("kfPhone", "400-123-4567")
        // CALL_PHONE is granted up front. The click is repeated until an Intent is queued, since
        // the service phone comes from the settings the backend serves.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE)
        val wallet = openWallet()
        waitFor("the packages") { wallet.findViewById<RecyclerView>(R.id.rvList).childCount == 6 }
        waitFor("the service phone") {
            wallet.click(R.id.tvFwsx)
            shadowOf(app).peekNextStartedActivity() != null
        }
        val dial = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:400-123-4567", dial.data.toString())
        wallet.click(R.id.tvCzxy)
        val page = next() as CommonActivity
        assertEquals("充值协议", page.titleTv.text.toString())
        // The recharge agreement opens as a CommonActivity with a web view, and the test checks
        // the title and the end of the last loaded URL.
        assertTrue(shadowOf(page.findViewById<MyWebView>(R.id.myWebView)).lastLoadedUrl.endsWith("/display/agreement?id=14"))
    }

    /**
     * EventBus subscriber that counts WxPaySusEvent posts, so the test can tell whether the
     * pay-result screen announced a payment.
     */
    class PaidEvents {
        var count = 0

        @Subscribe
        fun onPaid(event: WxPaySusEvent) {
            count++
        }
    }

    @Test
    fun onlyAPaidWeChatResultIsAnnounced() {
        // Reads and then clears any earlier toast, so the toasts checked below come only from
        // these pay results.
        toast()
        ShadowToast.reset()
        val events = PaidEvents()
        EventBus.getDefault().register(events)
        try {
            val intent = Intent(app, WXPayEntryActivity::class.java)
            // With no errCode extra the screen only finishes. errCode -2 toasts a failure and
            // posts nothing; errCode 0 toasts success, posts exactly one event and finishes.
            val none = Robolectric.buildActivity(WXPayEntryActivity::class.java, intent).setup().get()
            assertTrue(none.isFinishing)
            Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(intent).putExtra("errCode", -2)).setup()
            assertEquals("支付失败！", toast())
            assertEquals(0, events.count)
            val paid = Robolectric.buildActivity(WXPayEntryActivity::class.java, Intent(intent).putExtra("errCode", 0)).setup().get()
            assertEquals("支付成功！", toast())
            assertEquals(1, events.count)
            assertTrue(paid.isFinishing)
        } finally {
            // Unregistering in finally keeps the default bus from holding this subscriber after
            // the test, even when an assertion fails.
            EventBus.getDefault().unregister(events)
        }
    }
}
