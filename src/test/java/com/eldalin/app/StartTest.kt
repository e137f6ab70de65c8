/*
 * Drives the app's start-up under Robolectric against the backend that AppTest provides. The tests
 * cover the splash screen's privacy dialog (agree or refuse), a stored login that shows the splash
 * image and counts down into MainActivity, a file upload through the app's HTTP setup, and the
 * error path of a failing call. Each test builds activities with Robolectric and follows
 * navigation by taking the next started Intent from the shadow application. Tests that use a
 * stored login save the token and then call LiXinApp.initOkGo before any screen makes a request.
 */
package com.eldalin.app

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.dorrivik.baselibrary.http.BaseCallback
import com.dorrivik.baselibrary.http.OkHttpHelper
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.activity.LoginActivity
import com.eldalin.app.activity.SplashActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.bean.UrlBean
import com.eldalin.app.dialog.PrivacyContentDialog
import com.eldalin.app.utils.MMKVUtils
import com.eldalin.app.viewmodel.UploadFileViewModel
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

class StartTest : AppTest() {
    /**
     * A getter, so each access reads the application Robolectric currently holds instead of
     * keeping one from construction time.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun firstRunAsksForPrivacyConsentThenOpensLogin() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the privacy dialog") { ShadowDialog.getLatestDialog() is PrivacyContentDialog }
        // While the consent dialog is still open, the splash screen has already stored four level
        // tables in shared preferences. Each entry must hold JSON text with a "dataList" key; a
        // missing entry reads as the "" default and keeps the wait going.
        waitFor("the level tables") {
            listOf("caiFuLevel", "guiZuLevel", "pkLevel", "zhuBoLevel").all {
                SharePrefUtil.getString(app, it, "").contains("\"dataList\"")
            }
        }
        // Consent is still unset while the dialog shows; only the agree click sets it, as the next
        // two lines check.
        assertFalse(MMKVUtils.isPrivacyready())
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvAgree).performClick()
        assertTrue(MMKVUtils.isPrivacyready())
        // nextStartedActivity removes the queued Intent, and the same Intent builds LoginActivity
        // so the screen gets whatever extras the splash put in it.
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginActivity::class.java.name, login.component!!.className)
        assertTrue(splash.isFinishing)
        val screen = Robolectric.buildActivity(LoginActivity::class.java, login).setup().get()
        assertEquals("本机号码一键登录", screen.findViewById<TextView>(R.id.loginBtn).text.toString())
    }

    @Test
    fun refusingConsentLeaves() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the privacy dialog") { ShadowDialog.getLatestDialog() is PrivacyContentDialog }
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDisagree).performClick()
        assertTrue(splash.isFinishing)
        // Refusing finishes the splash and queues no other screen, so nothing is left to take.
        assertEquals(null, shadowOf(app).nextStartedActivity)
    }

    @Test
    fun storedLoginShowsTheSplashImageThenOpensTheMainScreen() {
        // Privacy already accepted plus a saved token is the stored-login case, which skips the
        // dialog; initOkGo runs after saveUserId.
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId("token")
        LiXinApp.initOkGo()
        backend.state().setSplashImage(backend.url("/img/level_1_1.png"))
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        waitFor("the splash image") { splash.findViewById<View>(R.id.splashLayout).visibility == View.VISIBLE }
        // Main-looper time is advanced by hand. After 1 s the skip label reads a 2 s countdown,
        // and 2 more seconds (3 s in all) make the splash start MainActivity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals("跳过 2s", splash.findViewById<TextView>(R.id.tvJump).text.toString())
        repeat(2) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) }
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        val screen = Robolectric.buildActivity(MainActivity::class.java, main).setup().get()
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.bottomNavigation).visibility)
    }

    @Test
    fun uploadThroughTheAppsClientIsServedBack() {
        LiXinApp.initOkGo()
        val file = File(app.cacheDir, "avatar.png")
        file.writeBytes(byteArrayOf(1, 2, 3, 4))
        val model = UploadFileViewModel()
        var bean: UrlBean? = null
        // observeForever needs no lifecycle owner, so the observer sees the posted UrlBean without
        // an activity.
        model.getLiveData().observeForever { bean = it }
        model.upload(file)
        waitFor("the upload") { bean != null }
        // A plain OkHttpClient fetches the returned URL to prove the backend serves back the same
        // four bytes that were uploaded.
        val served = OkHttpClient().newCall(Request.Builder().url(bean!!.url).build()).execute()
        assertArrayEquals(byteArrayOf(1, 2, 3, 4), served.body()!!.bytes())
    }

    @Test
    fun failedCallToastsItsNoteAndReportsAnError() {
        var errors = 0
        // An unknown call name with empty params. Every callback is a no-op except onError, which
        // counts; the test expects exactly one error and a toast carrying the backend's note.
        OkHttpHelper.getInstance().post_json(app, "https://www.app-backend.example/lixin/api/noSuchCall", HashMap(),
            object : BaseCallback<String>() {
                override fun onBeforeRequest(request: Request?) {}
                override fun onFailure(request: Request?, e: Exception?) {}
                override fun onResponse(response: Response?) {}
                override fun onSuccess(response: Response?, t: String?) {}
                override fun onError(response: Response?, code: Int, e: Exception?) {
                    errors++
                }
            })
        waitFor("the error") { errors > 0 }
        assertEquals(1, errors)
        assertTrue(toast()!!.contains("unknown call noSuchCall"))
    }
}
