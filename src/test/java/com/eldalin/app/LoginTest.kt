/*
 * Drives the login, registration, password-reset and profile screens through Robolectric against
 * the test backend, then checks both the UI outcome and the backend's records. Each test opens a
 * screen with open, fills fields with type, ticks the terms with agree and taps with click.
 * Network replies arrive asynchronously, so results are read through waitFor, nextScreen or
 * sendCode rather than straight after a tap. Refusals that need no request are read from the toast
 * at once. The consented step runs before every test, so each screen starts with privacy already
 * accepted.
 */
package com.eldalin.app

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.eldalin.app.activity.ImproveInfoActivity
import com.eldalin.app.activity.LoginActivity
import com.eldalin.app.activity.LoginCodeActivity
import com.eldalin.app.activity.LoginPSActivity
import com.eldalin.app.activity.RegisterActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.recyclerview.widget.RecyclerView
import com.hjq.permissions.Permission
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import java.io.File

/** Logging in, registering and resetting the password against the backend, as a user who agreed to the terms. */
class LoginTest : AppTest() {
    /**
     * A getter, so each use reads the current Robolectric application instead of one captured when
     * the test object was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The one number every helper types and queries, so sendCode, completeUser and the backend
     * lookups all refer to the same account.
     */
    private val phone = "13800000009"

    /**
     * Before each test the privacy flag is stored first and the OkGo HTTP client is set up after
     * it.
     */
    @Before
    fun consented() {
        MMKVUtils.setPrivacyready(true)
        LiXinApp.initOkGo()
    }

    /**
     * setup() takes the activity through create, start and resume, so views are populated when
     * this returns; the default intent just targets cls, and callers pass their own when they need
     * extras.
     */
    private fun <T : Activity> open(cls: Class<T>, intent: Intent = Intent(app, cls)): T =
        Robolectric.buildActivity(cls, intent).setup().get()

    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()
    /**
     * Sets the box directly instead of clicking it: change listeners still fire, but no click
     * handler runs.
     */
    private fun Activity.agree() {
        findViewById<CheckBox>(R.id.agree).isChecked = true
    }

    /**
     * nextStartedActivity removes the intent it returns, so each call consumes one start and a
     * later assertNull only sees starts made after it. It fails with a null error if the started
     * intent has no explicit component.
     */
    private fun nextScreen(): String {
        var next: Intent? = null
        waitFor("the next screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!.component!!.className
    }

    /**
     * The code comes from the backend's record for the phone, not from the UI, and the wait only
     * ends once the request has reached the backend.
     */
    private fun Activity.sendCode(): String {
        type(R.id.edtPhone, phone)
        click(R.id.tvGetCode)
        waitFor("the SMS code") { backend.state().smsCode(phone) != null }
        return backend.state().smsCode(phone)
    }

    /**
     * Marking the profile done makes the account look fully registered, which sends a code login
     * to the main screen instead of the profile form.
     */
    private fun completeUser(pwd: String) = backend.state().addUser(phone, pwd, "老用户").also { it.profileDone = true }

    @Test
    fun aNewUsersCodeLoginGoesOnToTheProfile() {
        val screen = open(LoginCodeActivity::class.java)
        screen.type(R.id.edtCode, screen.sendCode())
        screen.agree()
        screen.click(R.id.loginBtn)
        assertEquals(ImproveInfoActivity::class.java.name, nextScreen())
        // No user existed beforehand, so the code login itself created exactly one account;
        // single() also fails on duplicates.
        assertEquals(phone, backend.state().users().single().phone)
    }

    @Test
    fun codeLoginRefusesAnEmptyPhoneAndAWrongCode() {
        val screen = open(LoginCodeActivity::class.java)
        screen.agree()
        screen.click(R.id.loginBtn)
        // Read without waiting: an empty phone is refused before any request is sent.
        assertEquals("请输入手机号", toast())
        val code = screen.sendCode()
        // Picks a code guaranteed to differ from the sent one, for example sent "000000" gives
        // "111111" and anything else gives "000000".
        screen.type(R.id.edtCode, if (code == "000000") "111111" else "000000")
        screen.click(R.id.loginBtn)
        waitFor("the refusal") { toast() == "验证码错误" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aCompleteUsersCodeLoginLogsInToImAndOpensTheMainScreen() {
        val user = completeUser("")
        val screen = open(LoginCodeActivity::class.java)
        screen.type(R.id.edtCode, screen.sendCode())
        screen.agree()
        screen.click(R.id.loginBtn)
        assertEquals(MainActivity::class.java.name, nextScreen())
        // The value stored under getUserId is the session token, the same way the other tests save
        // it with saveUserId.
        assertEquals(user.token, MMKVUtils.getUserId())
        // Besides the app session, the login must also sign the user into the IM SDK under their
        // backend id.
        assertEquals(user.id, com.tencent.imsdk.v2.V2TIMManager.getInstance().loginUser)
        assertTrue(screen.isFinishing)
    }

    @Test
    fun passwordLoginRemembersThePhoneAndPassword() {
        completeUser("abc123")
        val screen = open(LoginPSActivity::class.java)
        screen.type(R.id.edtPhone, phone)
        screen.type(R.id.edtCode, "abc123")
        // Ticking remember before login is what makes the second LoginPSActivity below pre-fill
        // both fields from storage.
        screen.findViewById<CheckBox>(R.id.remerberPs).isChecked = true
        screen.agree()
        screen.click(R.id.loginBtn)
        assertEquals(MainActivity::class.java.name, nextScreen())
        val again = open(LoginPSActivity::class.java)
        assertEquals(phone, again.findViewById<EditText>(R.id.edtPhone).text.toString())
        assertEquals("abc123", again.findViewById<EditText>(R.id.edtCode).text.toString())
    }

    @Test
    fun aWrongPasswordIsRefused() {
        completeUser("abc123")
        val screen = open(LoginPSActivity::class.java)
        screen.type(R.id.edtPhone, phone)
        // Differs from the stored password only in the last character.
        screen.type(R.id.edtCode, "abc124")
        screen.agree()
        screen.click(R.id.loginBtn)
        waitFor("the refusal") { toast() == "账号或密码错误" }
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun registerThenResetThePassword() {
        val register = open(RegisterActivity::class.java)
        val code = register.sendCode()
        register.type(R.id.edtCode, code)
        // Five characters break the length rule, so the refusal is checked immediately; the second
        // attempt uses six. The terms box stays ticked on this activity, so it is not ticked
        // again.
        register.type(R.id.edtPs, "abc12")
        register.type(R.id.edtPs2, "abc12")
        register.agree()
        register.click(R.id.loginBtn)
        assertEquals("请输入6到12位数字+字母密码", toast())
        register.type(R.id.edtPs, "abc123")
        register.type(R.id.edtPs2, "abc123")
        register.click(R.id.loginBtn)
        waitFor("registering") { register.isFinishing }
        assertEquals("abc123", backend.state().userByPhone(phone).pwd)

        // The same screen with fromPage "1" acts as a password reset for the account just
        // registered, sending a fresh code to the same phone.
        val reset = open(RegisterActivity::class.java, Intent(app, RegisterActivity::class.java).putExtra("fromPage", "1"))
        reset.type(R.id.edtCode, reset.sendCode())
        reset.type(R.id.edtPs, "xyz789")
        reset.type(R.id.edtPs2, "xyz789")
        reset.agree()
        reset.click(R.id.loginBtn)
        waitFor("the reset") { reset.isFinishing }
        assertEquals("xyz789", backend.state().userByPhone(phone).pwd)
    }

    @Test
    fun oneTapAndThirdPartyLoginsAreRefused() {
        val screen = open(LoginActivity::class.java)
        screen.agree()
        screen.click(R.id.loginBtn)
        // One-tap login is refused in this environment. The two third-party buttons are tapped
        // afterwards, and the main looper is drained so any posted start would be visible before
        // checking that none happened and no account was made.
        assertEquals("当前网络环境不支持认证", toast())
        screen.click(R.id.wxLogin)
        screen.click(R.id.qqLogin)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(shadowOf(app).nextStartedActivity)
        assertTrue(backend.state().users().isEmpty())
    }

    @Test
    fun aNewUserCompletesTheProfileThenReachesTheMainScreen() {
        // Empty password and nickname and profileDone left false: the state a new code-login user
        // is in when sent to the profile form.
        val user = backend.state().addUser(phone, "", "")
        val token = backend.state().login(user, "")
        // The profile form takes its session from extras; rytoken carries the user's sign.
        val screen = open(ImproveInfoActivity::class.java, Intent(app, ImproveInfoActivity::class.java)
            .putExtra("appToken", token).putExtra("uid", user.id).putExtra("rytoken", user.sign))
        val name = screen.findViewById<EditText>(R.id.edtName)
        // The nickname is filled in asynchronously, so the form is only submitted once it appears.
        waitFor("a suggested nickname") { name.text.isNotEmpty() }
        screen.click(R.id.loginBtn)
        assertEquals("请上传头像", toast())

        // the avatar: the album (storage permission granted), where the user picks a photo
        shadowOf(app).grantPermissions(Permission.MANAGE_EXTERNAL_STORAGE)
        // Moves the main looper clock forward one second so pending delayed work runs before the
        // avatar tap.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        screen.click(R.id.ivLogo)
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog's list is never laid out under Robolectric on its own, and without this
        // layout pass findViewHolderForAdapterPosition returns null.
        sheet.measure(0, 0)
        sheet.layout(0, 0, 480, 400)
        sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // Only the suffix is compared, so the picker activity's package does not matter.
        assertTrue(nextScreen().endsWith("PictureSelectorSupporterActivity"))
        // Writes a small file and hands it straight to the selector's result callback, as if the
        // picker had returned it, without driving the picker's own UI.
        val photo = File(app.cacheDir, "me.png").apply { writeBytes(byteArrayOf(9, 8, 7)) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))

        // The woman option is what the backend later records as sex "2".
        screen.click(R.id.ivWoman)
        screen.click(R.id.loginBtn)
        assertEquals(MainActivity::class.java.name, nextScreen())
        assertTrue(user.profileDone)
        assertEquals(name.text.toString(), user.nickname)
        assertEquals("2", user.sex)
        // The avatar must have been uploaded, so the stored icon is a URL under the backend's
        // /files/ path.
        assertTrue(user.icon.startsWith(backend.baseUrl() + "/files/"))
    }
}
