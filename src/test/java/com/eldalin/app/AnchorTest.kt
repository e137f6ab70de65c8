package com.eldalin.app

import android.Manifest
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eldalin.app.activity.LiveLableActivity
import com.eldalin.app.activity.LivePreActivity
import com.eldalin.app.activity.LiveRoomActivity
import com.hjq.permissions.Permission
import com.luck.picture.lib.config.SelectorProviders
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

/** An anchor going live. */
class AnchorTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun aVerifiedAnchorGoesLiveWithACoverAndATag() {
        val anchor = signIn("13800000021", "主播辛").also { it.isSm = "1" }
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Permission.MANAGE_EXTERNAL_STORAGE)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the user read") { MainActivity.getLoginUser()?.isSm == "1" }
        main.findViewById<View>(R.id.startLiveLayout).performClick()
        val pre = Robolectric.buildActivity(LivePreActivity::class.java, shadowOf(main).nextStartedActivity)
            .setup().get()

        pre.findViewById<View>(R.id.loginBtn).performClick()
        assertEquals("请选择直播封面", toast())

        // the cover from the album
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1))
        pre.findViewById<View>(R.id.addBg).performClick()
        val sheet = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        sheet.measure(0, 0)
        sheet.layout(0, 0, 480, 400)
        sheet.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertTrue(shadowOf(pre).nextStartedActivity.component!!.className.endsWith("PictureSelectorSupporterActivity"))
        val photo = File(app.cacheDir, "cover.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        SelectorProviders.getInstance().selectorConfig.onResultCallListener
            .onResult(arrayListOf(LocalMedia().apply { realPath = photo.path }))
        pre.findViewById<View>(R.id.loginBtn).performClick()
        assertEquals("请添加一个标签", toast())

        // the tag from the server's list
        pre.findViewById<View>(R.id.roomUserInfoLayout).performClick()
        val tags = Robolectric.buildActivity(LiveLableActivity::class.java, shadowOf(pre).nextStartedActivity)
            .setup().get().findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the tags") { tags.childCount > 0 }
        val tag = tags.getChildAt(1).findViewById<TextView>(R.id.tvName).text.toString()
        tags.getChildAt(1).performClick()
        assertEquals(tag, pre.findViewById<TextView>(R.id.tvUserName).text.toString())

        pre.findViewById<View>(R.id.loginBtn).performClick()
        var room: android.content.Intent? = null
        waitFor("the room opened") { room = shadowOf(pre).nextStartedActivity; room != null }
        assertEquals(LiveRoomActivity::class.java.name, room!!.component!!.className)
        assertEquals("openLive", room!!.getStringExtra("openLive"))
        val opened = backend.state().liveRoomOf(anchor.id)!!
        assertEquals(opened.id, room!!.getStringExtra("roomId"))
        assertEquals(tag, opened.tag)
        assertTrue(opened.img.startsWith(backend.baseUrl() + "/files/"))
        assertTrue(backend.state().liveRooms().contains(opened))
    }
}
