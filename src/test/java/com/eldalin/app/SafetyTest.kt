/*
 * Robolectric tests for settings and account management, driven through the screens a user would
 * reach. They check both the messages shown and the records left in backend.state(). Before each
 * test, loggedIn clears the process-wide AppConsts fields, logs in one user whose password is
 * abc123, and opens MainActivity on the Me tab until that user's phone has loaded. Screens are
 * then followed by intent: next takes the app's latest started intent, open checks its class and
 * builds it, and screen checks which mine fragment a CommonActivity intent carries. SMS codes are
 * read back from the backend through sendCode.
 */
package com.eldalin.app

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.User
import com.dorrivik.baselibrary.AppConsts
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.activity.LivePreActivity
import com.eldalin.app.activity.LoginActivity
import com.eldalin.app.activity.LoginPSActivity
import com.eldalin.app.activity.RealNameStep1Activity
import com.eldalin.app.activity.RealNameStep2Activity
import com.eldalin.app.activity.RealNameStep3Activity
import com.eldalin.app.activity.SplashActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.dialog.QsnDialog
import com.eldalin.app.dialog.QsnHintDialogFra
import com.eldalin.app.mine.SetFra
import com.eldalin.app.mine.YjfkFra
import com.eldalin.app.im.LiXinTUIC2CChatActivity
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.JumpUtils
import com.eldalin.app.utils.MMKVUtils
import com.dorrivik.baselibrary.widget.MyWebView
import com.hjq.permissions.Permission
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** Settings and account safety: phone, password, real name, teen mode, feedback, deleting the account, logging out. */
class SafetyTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private lateinit var user: User
    /**
     * Kept as a controller so tests can pause and resume the main screen and make it load the user
     * again.
     */
    private lateinit var main: ActivityController<MainActivity>

    @Before
    fun loggedIn() {
        // AppConsts fields outlive a single test. Clearing them keeps the wait below from passing
        // on a value left by an earlier test that used the same phone.
        AppConsts.phone = ""
        AppConsts.isSm = ""
        AppConsts.isYoung = ""
        user = backend.state().addUser("13800001301", "abc123", "设置者").also { it.profileDone = true }
        val token = backend.state().login(user, "")
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        MMKVUtils.saveRealUserId(user.id)
        SharePrefUtil.saveString(app, "apptoken", token)
        LiXinApp.initOkGo()
        main = Robolectric.buildActivity(MainActivity::class.java).setup()
        main.get().findViewById<View>(R.id.fiveIndex).performClick()
        // Reaching the Me tab loads the user info that sets AppConsts.phone, so each test starts
        // with the login in effect.
        waitFor("my profile on the Me tab") { AppConsts.phone == user.phone }
    }

    private fun next(): Intent {
        var next: Intent? = null
        // Reading nextStartedActivity removes the intent from its queue, so each call moves one
        // screen on.
        waitFor("the next screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /**
     * The default argument is evaluated on each call, so open(X) consumes the next started intent;
     * the class name must match before the activity is built.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = next()): T {
        assertEquals(cls.name, intent.component!!.className)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /** The next screen, a fragment in CommonActivity, checked to be of the class named. */
    private fun screen(fragment: String): CommonActivity {
        val intent = next()
        // All fragment screens run inside CommonActivity, so the fragment class name in the extras
        // is what tells them apart.
        assertEquals("com.eldalin.app.mine.$fragment", intent.getStringExtra(CommonActivity.EXTRA_FRAGMENT))
        return open(CommonActivity::class.java, intent)
    }

    /** SetFra, opened as the Me tab's drawer opens it. */
    private fun settings(): CommonActivity {
        // Starts SetFra through ActivitySwitcher directly instead of through the drawer.
        ActivitySwitcher.startFragment(main.get(), SetFra::class.java, Bundle())
        return screen("SetFra")
    }

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.pin(text: String) = type(com.dorrivik.baselibrary.R.id.et_code, text)

    private fun Activity.sendCode(button: Int, phone: String = this@SafetyTest.user.phone): String {
        // Clearing the stored code first means the wait below passes only after the screen has
        // requested a new code for this phone.
        backend.state().putSmsCode(phone, "")
        val idle = findViewById<TextView>(button).text.toString()
        click(button)
        waitFor("the SMS code") { !backend.state().smsCode(phone).isNullOrEmpty() }
        // The button text changing from its idle label shows that the screen handled the reply.
        waitFor("its answer (the countdown)") { findViewById<TextView>(button).text.toString() != idle }
        return backend.state().smsCode(phone)
    }

    /**
     * Always a six-digit code that differs from the real one: 000000 gives 111111, and any other
     * code gives 000000.
     */
    private fun wrong(code: String) = if (code == "000000") "111111" else "000000"

    /** Confirms with a wrong code, which is refused, then with the right one. */
    private fun Activity.confirmRefusingAWrongCode(code: String) {
        type(R.id.etCode, wrong(code))
        click(R.id.tvConfirm)
        waitFor("the refusal") { toast() == "验证码错误" }
        type(R.id.etCode, code)
        click(R.id.tvConfirm)
    }

    @Test
    fun changingThePhoneChecksTheOldPhoneThenMovesToTheNew() {
        // The old phone's code is checked first, with a wrong one refused; only then does
        // ChangePhoneFra2 open for the new number.
        settings().click(R.id.llChangePhone)
        val old = screen("ChangePhoneFra")
        val code = old.sendCode(R.id.tvGetCode)
        old.confirmRefusingAWrongCode(code)

        val new = screen("ChangePhoneFra2")
        new.type(R.id.etPhone, "13800001302")
        // The new number gets its own code. After the change, both the backend user and
        // AppConsts.phone carry it.
        new.type(R.id.etCode, new.sendCode(R.id.tvGetCode, "13800001302"))
        new.click(R.id.tvConfirm)
        waitFor("the change") { new.isFinishing }
        assertEquals("13800001302", user.phone)
        assertEquals("13800001302", AppConsts.phone)
    }

    @Test
    fun changingThePasswordRefusesAShortOneAndAWrongCode() {
        settings().click(R.id.llDlmm)
        val screen = screen("ChangePswFra")
        val code = screen.sendCode(R.id.tvGetCode)
        screen.type(R.id.etCode, wrong(code))
        // A five-character password is refused on the screen at once, before any code check, so no
        // wait is needed.
        screen.type(R.id.etPsw, "abc12")
        screen.type(R.id.etPsw2, "abc12")
        screen.click(R.id.tvConfirm)
        assertEquals("请输入6到12位数字+字母密码", toast())
        screen.type(R.id.etPsw, "xyz789")
        screen.type(R.id.etPsw2, "xyz789")
        screen.click(R.id.tvConfirm)
        // With a valid password the backend checks the code and refuses the wrong one, so abc123
        // stays the password.
        waitFor("the refusal") { toast() == "验证码错误" }
        assertEquals("abc123", user.pwd)
        screen.type(R.id.etCode, code)
        screen.click(R.id.tvConfirm)
        waitFor("the change") { screen.isFinishing }
        assertEquals("xyz789", user.pwd)
    }

    @Test
    fun realNameVerificationOpensGoingLive() {
        val set = settings()
        // AppConsts.isSm reads "0" once settings have loaded the user info of an unverified user.
        waitFor("isSm from userInfo") { AppConsts.isSm == "0" }
        set.click(R.id.llSmrz)
        val step1 = open(RealNameStep1Activity::class.java)
        step1.type(R.id.edtPhone, user.phone)
        step1.type(R.id.edtCode, step1.sendCode(R.id.tvGetCode))
        step1.click(R.id.loginBtn)

        val step2 = open(RealNameStep2Activity::class.java)
        shadowOf(app).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE)
        // Three photos, one per picLayout. Each click opens a sheet whose row 1 starts the picker;
        // that start's intent is consumed, and the file is handed to the selector's result
        // listener.
        for ((n, layout) in listOf(R.id.picLayout1, R.id.picLayout2, R.id.picLayout3).withIndex()) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
            step2.click(layout)
            val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
            // measure(0, 0) passes unspecified specs, and the layout at 480 by 400 binds the
            // sheet's rows so that row 1 exists to click.
            sheet.measure(0, 0)
            sheet.layout(0, 0, 480, 400)
            sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
            next()
            // Each file gets different bytes, from id0 to id2.
            val photo = File(app.cacheDir, "id$n.png").apply { writeBytes(byteArrayOf(1, 2, n.toByte())) }
            SelectorProviders.getInstance().selectorConfig.onResultCallListener
                .onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        }
        step2.type(R.id.edtName, "张三")
        step2.type(R.id.edtIdNum, "11010519491231002X")
        step2.click(R.id.loginBtn)
        val step3 = open(RealNameStep3Activity::class.java)
        // Submitting sets isSm to "1" and stores the ID number, and step 3 shows the review state.
        assertEquals("1", user.isSm)
        assertEquals("11010519491231002X", user.smIdNo)
        assertTrue(step3.findViewById<TextView>(R.id.tvResult).text.contains("审核中"))

        // Pausing and resuming MainActivity makes it fetch the user again. Once isSm is "1",
        // starting a live goes to LivePreActivity.
        main.pause().resume()
        waitFor("the verified user") { MainActivity.getLoginUser()?.isSm == "1" }
        main.get().findViewById<View>(R.id.startLiveLayout).performClick()
        assertEquals(LivePreActivity::class.java.name, next().component!!.className)
    }

    @Test
    fun teenModeTurnedOnRefusesRoomsUntilItsPasswordTurnsItOff() {
        val room = backend.state().openRoom(backend.state().addUser("13800001309", "", "主播").id, "", "唱歌", "1")
        // Teen mode is reached through QsnDialog's tvSet button, which opens QsnmsFra.
        QsnDialog(main.get()).show()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSet).performClick()
        val page = screen("QsnmsFra")
        waitFor("teen mode off") { page.findViewById<TextView>(R.id.tvBtn).text == "开启青少年模式" }
        page.click(R.id.tvBtn)
        val set = screen("QsnPwsFra")
        set.pin("1234")
        set.click(R.id.tvBtn)
        val confirm = screen("ConfirmPwsFra")
        // 1235 does not match 1234 and is refused on the screen at once; the matching pin then
        // turns teen mode on in the backend.
        confirm.pin("1235")
        confirm.click(R.id.tvBtn)
        assertEquals("两次输入密码不一致", toast())
        confirm.pin("1234")
        confirm.click(R.id.tvBtn)
        waitFor("teen mode on") { user.isYoung == "1" }

        main.pause().resume()
        // IS_YOUNG is read again on resume. With it at "1", starting a room shows QsnHintDialogFra
        // instead of the room.
        waitFor("teen mode read by the main screen") { MainActivity.IS_YOUNG == "1" }
        JumpUtils.startLiveRoomActivity(main.get(), room.id)
        val hint = ShadowDialog.getLatestDialog() as QsnHintDialogFra
        hint.findViewById<View>(R.id.tvBtn).performClick()
        // The hint's button opens the same pin screen, which now checks the password: 4321 is
        // refused and 1234 turns teen mode off.
        val close = screen("QsnPwsFra")
        close.pin("4321")
        close.click(R.id.tvBtn)
        waitFor("the refusal") { toast() == "密码错误" }
        close.pin("1234")
        close.click(R.id.tvBtn)
        waitFor("teen mode off") { close.isFinishing }
        assertEquals("0", user.isYoung)
    }

    @Test
    fun feedbackAndAReportAreKeptWithTheTypesChosen() {
        settings().click(R.id.llYjfk)
        val feedback = screen("YjfkFra")
        val types = feedback.findViewById<RecyclerView>(R.id.rvType)
        // The feedback form offers five types, and submitting with none chosen is refused on the
        // screen.
        waitFor("the feedback types") { types.childCount == 5 }
        feedback.type(R.id.etContent, "闪退了")
        feedback.click(R.id.tvSubmit)
        assertEquals("请选择反馈类型", toast())
        // The first type is stored as 功能异常, together with the typed text.
        types.getChildAt(0).performClick()
        feedback.click(R.id.tvSubmit)
        waitFor("the feedback sent") { feedback.isFinishing }
        val kept = backend.state().feedbacks("fankui").single()
        assertEquals("功能异常" to "闪退了", kept.type() to kept.info())

        // a chat's feedback entry opens the same screen
        val peer = backend.state().addUser("13800001304", "", "客服")
        AppUtil.goChat(app, peer.id)
        val chat = Robolectric.buildActivity(LiXinTUIC2CChatActivity::class.java, next()).setup()
        // After the feedback view is clicked, the chat is taken through pause, stop and destroy.
        chat.get().findViewById<View>(com.tencent.qcloud.tuikit.tuichat.R.id.tui_chat_feedback).performClick()
        assertEquals(YjfkFra::class.java.name, next().getStringExtra(CommonActivity.EXTRA_FRAGMENT))
        chat.pause().stop().destroy()

        // a report of a user, as the square's dialog opens it
        val other = backend.state().addUser("13800001303", "", "被举报者")
        // type 1 with a userId turns the same fragment into a report against that user, with six
        // reasons on offer.
        ActivitySwitcher.startFragment(main.get(), YjfkFra::class.java, Bundle().apply {
            putInt("type", 1)
            putString("userId", other.id)
        })
        val report = screen("YjfkFra")
        val reasons = report.findViewById<RecyclerView>(R.id.rvType)
        waitFor("the report types") { reasons.childCount == 6 }
        // Reasons 1 and 4 are stored joined by | in list order, as 政治敏感|诈骗, with the reported
        // user's id as the target.
        reasons.getChildAt(1).performClick()
        reasons.getChildAt(4).performClick()
        report.type(R.id.etContent, "冒充客服")
        report.click(R.id.tvSubmit)
        waitFor("the report sent") { report.isFinishing }
        val filed = backend.state().feedbacks("jubao").single()
        assertEquals(listOf(other.id, "政治敏感|诈骗", "冒充客服"), listOf(filed.targetId(), filed.type(), filed.info()))
    }

    @Test
    fun deletingTheAccountRemovesItAndItsLogin() {
        settings().click(R.id.llZxzh)
        val reasons = screen("ZxzhFra")
        // Next with no reason ticked is refused. cb01 and cb11 end up stored as 更换账号|其他 in the
        // deletion record.
        reasons.click(R.id.tvNext)
        assertEquals("请选择注销原因", toast())
        reasons.findViewById<CheckBox>(R.id.cb01).isChecked = true
        reasons.findViewById<CheckBox>(R.id.cb11).isChecked = true
        reasons.type(R.id.etInfo, "不再使用")
        reasons.click(R.id.tvNext)

        val verify = screen("YzPhoneFra")
        val code = verify.sendCode(R.id.tvGetCode)
        verify.confirmRefusingAWrongCode(code)
        // After the right code the app goes to LoginActivity, and the backend no longer has a user
        // with this phone.
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertNull(backend.state().userByPhone("13800001301"))
        assertEquals("更换账号|其他", backend.state().feedbacks("zhuxiao").single().type())

        // Logging in again with the old phone and password abc123, typed into edtCode, is refused
        // as a wrong account or password.
        val login = open(LoginPSActivity::class.java, Intent(app, LoginPSActivity::class.java))
        login.type(R.id.edtPhone, "13800001301")
        login.type(R.id.edtCode, "abc123")
        login.findViewById<CheckBox>(R.id.agree).isChecked = true
        login.click(R.id.loginBtn)
        waitFor("the refusal") { toast() == "账号或密码错误" }
    }

    @Test
    fun agreementPagesOpenAndLogoutClearsTheSession() {
        val set = settings()
        set.click(R.id.llYhxy)
        val page = screen("WebFra")
        val web = page.findViewById<MyWebView>(R.id.myWebView)
        // The user agreement opens in WebFra and loads agreement id 1.
        assertTrue(shadowOf(web).lastLoadedUrl.endsWith("display/agreement?id=1"))

        // Logout starts LoginActivity, clears the token from MMKV and from the preferences, leaves
        // the IM login empty, and finishes both settings and MainActivity.
        set.click(R.id.tvLogout)
        assertEquals(LoginActivity::class.java.name, next().component!!.className)
        assertTrue(MMKVUtils.getUserId().isNullOrEmpty())
        assertEquals("", SharePrefUtil.getString(app, "apptoken", ""))
        assertNull(com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser)
        assertTrue(set.isFinishing && main.get().isFinishing)

        // A second user logs in by password; the login starts MainActivity, which open builds
        // after checking the intent.
        val other = backend.state().addUser("13800001302", "xyz789", "另一人").also { it.profileDone = true }
        val login = open(LoginPSActivity::class.java, Intent(app, LoginPSActivity::class.java))
        login.type(R.id.edtPhone, other.phone)
        login.type(R.id.edtCode, "xyz789")
        login.findViewById<CheckBox>(R.id.agree).isChecked = true
        login.click(R.id.loginBtn)
        open(MainActivity::class.java).click(R.id.fiveIndex)
        waitFor("the new user's profile on the Me tab") { AppConsts.phone == other.phone }
        // A cold start through SplashActivity, with the new session stored, goes on to
        // MainActivity, which open checks.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        open(MainActivity::class.java)
    }
}
