package com.eldalin.app

import android.os.Looper
import backend.Backend
import backend.User
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.utils.MMKVUtils
import com.dorrivik.baselibrary.http.ServerInterceptor
import com.eldalin.app.utils.AppUtil
import com.eldalin.app.utils.Constant
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lzy.okgo.OkGo
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/**
 * Base of the app's tests: a fresh backend stand-in on a free port, the app pointed at it, and the app's
 * static state (which outlives Robolectric's per-test application) back to a fresh start.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
abstract class AppTest {
    lateinit var backend: Backend

    @Before
    fun startBackend() {
        backend = Backend.start(0)
        System.setProperty(ServerInterceptor.PROPERTY, backend.baseUrl())
        Constant.uid = null
        MainActivity.IS_YOUNG = ""
        // PictureSelector's double-click guard keeps the last click time of an earlier test (another clock)
        com.luck.picture.lib.utils.DoubleUtils::class.java.getDeclaredField("lastClickTime")
            .apply { isAccessible = true }.setLong(null, 0)
        AppUtil.activityList.clear()
        OkGo.getInstance().setOkHttpClient(null)
    }

    @After
    fun stopBackend() {
        // the IM and TRTC stand-ins outlive the test: leave while this backend still answers, so no poll of
        // theirs reaches the next test's backend
        com.tencent.trtc.TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication()).exitRoom()
        imLogout()
        backend.stop()
    }

    /** The text of the last toast shown, once the main looper has shown what was posted. */
    fun toast(): String? {
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowToast.getTextOfLatestToast()?.toString()
    }

    /** Runs the main looper, letting the network answer, until the condition holds (or fails after 10 s). */
    fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    /** A user with a completed profile, logged in on this device as the login screens leave it. */
    fun signIn(phone: String, nickname: String = "观众"): User {
        val user = backend.state().addUser(phone, "", nickname).also { it.profileDone = true }
        val token = backend.state().login(user, "")
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        MMKVUtils.saveRealUserId(user.id)
        MMKVUtils.saveTxUserSign(user.sign)
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "apptoken", token)
        LiXinApp.initOkGo()
        return user
    }

    /** Logs the IM stand-in out (its session outlives the test's application) and waits for the answer. */
    fun imLogout() {
        var done = false
        V2TIMManager.getInstance().logout(object : V2TIMCallback {
            override fun onSuccess() {
                done = true
            }

            override fun onError(code: Int, desc: String?) {
                done = true
            }
        })
        waitFor("the IM logout") { done }
    }

    /** Waits until the live room listens to IM: it adds its listeners once its join of the world group is answered. */
    fun waitForImListener(live: com.eldalin.app.activity.LiveRoomActivity) {
        val mine = live.javaClass.getDeclaredField("simpleMsgListener").apply { isAccessible = true }.get(live)
        val all = V2TIMManager::class.java.getDeclaredField("simpleMsgListeners").apply { isAccessible = true }
        waitFor("the room listening to IM") { mine in all.get(V2TIMManager.getInstance()) as List<*> }
    }

    /** A call to the backend as a user on another device: the app's envelope, fields as strings. */
    fun call(user: User, name: String, vararg fields: Pair<String, String>): JsonObject {
        val body = JsonObject()
        for ((k, v) in fields) body.addProperty(k, v)
        val request = Request.Builder().url(backend.url("/api/$name")).header("apptoken", user.token)
            .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body()!!.string()).asJsonObject
    }
}
