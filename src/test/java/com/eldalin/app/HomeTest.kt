package com.eldalin.app

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.eldalin.app.activity.SearchActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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

    @Test
    fun searchRefusesAnEmptyKeyAndFindsByNickname() {
        val anchor = backend.state().addUser("13800000006", "", "主播乙")
        backend.state().openRoom(anchor.id, backend.url("/img/level_4_2.png"), "跳舞", "1")
        backend.state().addUser("13800000007", "", "路人丙")
        val user = backend.state().addUser("13800000008", "", "观众").also { it.profileDone = true }
        val token = backend.state().login(user, "")
        MMKVUtils.saveUserId(token)
        LiXinApp.initOkGo()

        val search = Robolectric.buildActivity(SearchActivity::class.java).setup().get()
        search.findViewById<View>(R.id.tvSearch).performClick()
        assertEquals("请输入搜索内容 ", toast())
        search.findViewById<EditText>(R.id.edtSearch).setText("主播")
        search.findViewById<View>(R.id.tvSearch).performClick()
        waitFor("the result") { texts(search.findViewById(R.id.recyclerView)).contains("主播乙") }
        val found = texts(search.findViewById(R.id.recyclerView))
        assertTrue("直播中" in found)
        assertFalse("路人丙" in found)
    }
}
