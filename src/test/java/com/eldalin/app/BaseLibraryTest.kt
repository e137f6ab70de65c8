/*
 * Checks helpers from the shared base library under Robolectric: a fragment hosted in the common
 * titled screen, the countdown on a code button driven by the paused main looper, and plain string
 * and amount helpers. Each test builds its own views or activities, so no test depends on another
 * having run first.
 */
package com.eldalin.app

import android.app.Activity
import android.os.Looper
import android.widget.TextView
import com.dorrivik.baselibrary.activity.CommonActivity
import com.dorrivik.baselibrary.biz.ActivitySwitcher
import com.dorrivik.baselibrary.utils.BigDecimalUtils
import com.dorrivik.baselibrary.utils.ListUtil
import com.dorrivik.baselibrary.utils.PhoneNumUtils
import com.dorrivik.baselibrary.utils.TimerUtil
import com.eldalin.app.mine.SetFra
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

class BaseLibraryTest : AppTest() {

    @Test
    fun aTitleFragmentOpensInItsContainerAndBackClosesIt() {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        ActivitySwitcher.startFragment(host, SetFra::class.java)
        // Under Robolectric, startFragment only records the launch, so the intent is taken from
        // the application's shadow and the screen is built from it by hand.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val screen = Robolectric.buildActivity(CommonActivity::class.java, intent).setup().get()
        assertEquals("设置", screen.titleTv.text.toString())
        assertEquals("退出登录", screen.findViewById<TextView>(R.id.tvLogout).text.toString())
        screen.arrowLeft.performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun theCodeButtonCountsDownSixtySecondsThenComesBack() {
        val button = TextView(RuntimeEnvironment.getApplication())
        button.text = "获取验证码"
        TimerUtil(button).timers()
        val looper = shadowOf(Looper.getMainLooper())
        // One idle runs the first tick, which must already show 59 seconds and disable the button
        // so it cannot be tapped again during the count.
        looper.idle()
        assertEquals("59 S", button.text.toString())
        assertFalse(button.isEnabled)
        // Sixty one-second steps of the paused looper cover the whole count, after which the
        // original text and the enabled state must both be back.
        repeat(60) { looper.idleFor(Duration.ofSeconds(1)) }
        assertEquals("获取验证码", button.text.toString())
        assertTrue(button.isEnabled)
    }

    @Test
    fun phoneMaskingListJoiningAndAmountComparison() {
        // An eleven-digit number keeps its first three and last four digits, while a five-digit
        // one comes back unchanged.
        assertEquals("138****5678", PhoneNumUtils.hindMiddle("13812345678"))
        assertEquals("12345", PhoneNumUtils.hindMiddle("12345"))
        assertEquals("举报|色情", ListUtil.separateList(listOf("举报", "色情"), "|"))
        assertEquals("", ListUtil.separateList(emptyList<String>(), "|"))
        assertTrue(BigDecimalUtils.compare("150", "100") > 0)
        // Equal values with different scales compare as 0, and an empty string ranks below 0.5.
        assertEquals(0, BigDecimalUtils.compare("100", "100.00"))
        assertTrue(BigDecimalUtils.compare("", "0.5") < 0)
    }
}
