package com.eldalin.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.utils.MMKVUtils
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class HomeTest : AppTest() {

    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    @Test
    fun recommendedRoomsAreTheLiveRoomsAnchorsOpened() {
        val anchor = backend.state().addUser("13800000004", "", "主播甲")
        backend.state().openRoom(anchor.id, backend.url("/img/level_4_1.png"), "唱歌", "1")
        val user = backend.state().addUser("13800000005", "", "观众").also { it.profileDone = true }
        val token = backend.state().login(user, "")
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "apptoken", token)
        LiXinApp.initOkGo()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor("the anchor's room on the home tab") {
            texts(main.window.decorView).any { it.startsWith("主播甲") }
        }
    }
}
