/*
 * Checks the main screen once a complete user is logged in: the Messages tab badge counts unread
 * notices, each bottom tab switches the pager, and the "my" page shows the nickname. The login is
 * set up by hand with the same storage writes the login screens make, followed by initOkGo, before
 * MainActivity is built.
 */
package com.eldalin.app

import android.view.View
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import backend.State
import com.dorrivik.baselibrary.utils.SharePrefUtil
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.utils.MMKVUtils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

class MainScreenTest : AppTest() {

    @Test
    fun theTabsSwitchPagesAndTheMessagesTabCountsUnreadNotices() {
        val user = backend.state().addUser("13800000003", "abc123", "小明").also { it.profileDone = true }
        val token = backend.state().login(user, "")
        // Two notices of different types, "gg" and "kb", so the badge must add both types to show
        // 2.
        backend.state().addNotice(user.id, State.Notice("gg", "系统通知", "欢迎", "2026-12-17 10:00:00"))
        backend.state().addNotice(user.id, State.Notice("kb", "开播提醒", "主播开播了", "2026-12-17 11:00:00"))
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(token)
        // The token is saved under both MMKV and SharePrefUtil's "apptoken" key, matching what a
        // real login leaves behind.
        SharePrefUtil.saveString(RuntimeEnvironment.getApplication(), "apptoken", token)
        LiXinApp.initOkGo()

        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val badge = main.findViewById<View>(R.id.fouthIndex).findViewById<TextView>(R.id.tvNum)
        waitFor("the unread badge") { badge.visibility == View.VISIBLE }
        assertEquals("2", badge.text.toString())
        waitFor("the login user") { MainActivity.getLoginUser()?.id == user.id }

        val pager = main.findViewById<ViewPager>(R.id.viewPager)
        // Tabs are tapped from last to first, so every tap moves the pager away from its current
        // page instead of re-selecting page 0.
        for ((tab, page) in listOf(R.id.fiveIndex to 3, R.id.fouthIndex to 2, R.id.secondIndex to 1, R.id.firstIndex to 0)) {
            main.findViewById<View>(tab).performClick()
            assertEquals(page, pager.currentItem)
        }
        // The nickname is loaded from the backend, so it is awaited rather than read at once.
        waitFor("my page") { main.findViewById<TextView>(R.id.tvNickName)?.text?.toString() == "小明" }
    }
}
