/*
 * Drives the chat libraries against the backend's chat service with two users: the app's own login
 * and a second device, the peer, that posts directly over HTTP. A @Before step registers both
 * users and waits for the app-side IM login. Each test then has the peer act first through
 * peerCall and watches the app react, once through the chat screen's message list and once through
 * TRTC listener events.
 */
package com.eldalin.app

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.app.im.LiXinTUIC2CChatActivity
import com.eldalin.app.utils.AppUtil
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDynamicMessageHolder
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.tencent.trtc.TRTCCloud
import com.tencent.trtc.TRTCCloudDef
import com.tencent.trtc.TRTCCloudListener
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Base64

/** The IM and TRTC stand-ins against the backend's chat service: the app is one client, "peer" another device. */
class ChatTest : AppTest() {
    private lateinit var me: backend.User
    private lateinit var peer: backend.User

    @Before
    fun logIn() {
        me = backend.state().addUser("13800000001", "", "me")
        peer = backend.state().addUser("13800000002", "", "peer")
        // Only onSuccess sets this flag, so an error callback never ends the wait below.
        var loggedIn = false
        TUILogin.login(RuntimeEnvironment.getApplication(), 1600025544, me.id, me.sign, object : TUICallback() {
            override fun onSuccess() {
                loggedIn = true
            }

            override fun onError(errorCode: Int, errorMessage: String?) {}
        })
        waitFor("the IM login") { loggedIn }
    }

    /** The peer's device, talking to the chat service directly. */
    private fun peerCall(name: String, vararg fields: Pair<String, String>): JsonObject {
        // Every request carries the peer's id and signature, followed by any extra fields, as a
        // JSON body posted to /im/<name>; the reply is parsed as a JSON object, and a reply
        // without a body fails on the !!.
        val body = JsonObject()
        body.addProperty("userId", peer.id)
        body.addProperty("userSig", peer.sign)
        for ((k, v) in fields) body.addProperty(k, v)
        val request = Request.Builder().url(backend.url("/im/$name"))
            .post(RequestBody.create(MediaType.parse("application/json"), body.toString())).build()
        return JsonParser.parseString(OkHttpClient().newCall(request).execute().body()!!.string()).asJsonObject
    }

    @Test
    fun aCustomMessageShowsThroughItsHolderInTheChatScreen() {
        peerCall("imLogin")
        // The shared post is a JSON object whose businessID selects the custom row type. It is
        // sent Base64-encoded as the message data, and its time field is what tvTime must show.
        val post = "{\"businessID\":\"custom_message_dongtai\",\"url\":\"${backend.url("/img/level_1_1.png")}\",\"time\":\"12-17\",\"id\":\"7\"}"
        peerCall("imSendC2C", "to" to me.id, "data" to Base64.getEncoder().encodeToString(post.toByteArray()))
        // goChat only records a launch, so the chat activity is built from that intent.
        AppUtil.goChat(RuntimeEnvironment.getApplication(), peer.id)
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val controller = Robolectric.buildActivity(LiXinTUIC2CChatActivity::class.java, intent).setup()
        val chat = controller.get()
        // Rows arrive while the screen runs, so the wait only passes once position 0 is bound to
        // the custom holder rather than to another row type.
        waitFor("the shared post") {
            val list = find(chat.window.decorView, RecyclerView::class.java)
            list?.findViewHolderForAdapterPosition(0) is CustomDynamicMessageHolder
        }
        val holder = find(chat.window.decorView, RecyclerView::class.java)!!.findViewHolderForAdapterPosition(0) as CustomDynamicMessageHolder
        assertEquals("12-17", holder.tvTime.text.toString())
        controller.pause().stop().destroy()
    }

    private fun <T : View> find(v: View, type: Class<T>): T? {
        // A depth-first search that can return the root itself. The first match in child order
        // wins, and null means no view of that type exists under v.
        if (type.isInstance(v)) return type.cast(v)
        if (v is ViewGroup) for (i in 0 until v.childCount) find(v.getChildAt(i), type)?.let { return it }
        return null
    }

    @Test
    fun aViewerEnteringARoomIsToldOfTheAnchorsStream() {
        // The peer enters room 123 first with role 20, so the app's audience member finds a user
        // already present when it joins.
        peerCall("trtcEnter", "roomId" to "123", "role" to "20")
        val events = ArrayList<String>()
        val trtc = TRTCCloud.sharedInstance(RuntimeEnvironment.getApplication())
        trtc.setListener(object : TRTCCloudListener() {
            override fun onEnterRoom(result: Long) {
                // A positive result counts as success, following the TRTC convention that entry
                // errors arrive as negative codes.
                events.add(if (result > 0) "entered" else "failed")
            }

            override fun onRemoteUserEnterRoom(userId: String?) {
                events.add("anchor $userId")
            }

            override fun onExitRoom(reason: Int) {
                events.add("left")
            }
        })
        val params = TRTCCloudDef.TRTCParams()
        params.sdkAppId = 1600025546
        params.userId = me.id
        params.userSig = me.sign
        params.roomId = 123
        params.role = TRTCCloudDef.TRTCRoleAudience
        trtc.enterRoom(params, TRTCCloudDef.TRTC_APP_SCENE_LIVE)
        waitFor("the anchor's stream") { "anchor ${peer.id}" in events }
        trtc.exitRoom()
        waitFor("leaving") { "left" in events }
        // The exact list proves one entry, one remote user and one exit, in that order, with
        // nothing else reported.
        assertEquals(listOf("entered", "anchor ${peer.id}", "left"), events)
    }
}
