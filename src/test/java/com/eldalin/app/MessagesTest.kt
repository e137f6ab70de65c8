/*
 * Exercises the Messages tab and the screens it leads to against the test backend: the summary
 * counts, new followers, likes, system and live notices, the service chat, mark-all-read and
 * clear-all. Each test seeds backend state first, logs a user in through login, then opens screens
 * with open, which records every controller so close can tear them down after the test. Assertions
 * read visible text through texts and cross-check the backend, either through backend.state() or
 * through post, which calls the API as another device with a given user's credentials.
 */
package com.eldalin.app

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.State
import backend.User
import com.dorrivik.baselibrary.activity.CommonActivity
import com.eldalin.app.activity.H5Activity
import com.eldalin.app.activity.LikeListActivity
import com.eldalin.app.activity.MsgListActivity
import com.eldalin.app.activity.NewAttentionListActivity
import com.eldalin.app.activity.OPenLiveMsgListActivity
import com.eldalin.app.app.LiXinApp
import com.eldalin.app.im.LiXinTUIC2CChatActivity
import com.eldalin.app.mine.UserInfoFra
import com.eldalin.app.mine.YjfkFra
import com.eldalin.app.utils.MMKVUtils
import com.google.gson.JsonObject
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomDynamicMessageHolder
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.RuntimeEnvironment
import java.util.Base64

/** The Messages tab: its summary, new followers, likes, notices, the customer-service chat, mark-read and clear. */
class MessagesTest : AppTest() {
    /**
     * Incremented before each use, so the first user gets 13900000001 and every user in a test has
     * a distinct phone.
     */
    private var phone = 13900000000L
    /**
     * Controllers of every activity opened in the test, kept so close can tear them down.
     */
    private val opened = ArrayList<ActivityController<*>>()

    @After
    fun close() {
        // Torn down newest first, each through pause, stop and destroy.
        opened.reversed().forEach { it.pause().stop().destroy() }
    }

    private fun user(name: String): User = backend.state().addUser((++phone).toString(), "", name)

    /** A user logged in on this device the way the login screens leave it (token, IM id and sig). */
    private fun login(name: String): User {
        val u = user(name).also { it.profileDone = true }
        MMKVUtils.setPrivacyready(true)
        MMKVUtils.saveUserId(backend.state().login(u, ""))
        MMKVUtils.saveRealUserId(u.id)
        MMKVUtils.saveTxUserSign(u.sign)
        LiXinApp.initOkGo()
        return u
    }

    /**
     * A null intent lets Robolectric build the default intent for the class.
     */
    private fun <T : android.app.Activity> open(type: Class<T>, intent: android.content.Intent? = null): T {
        val c = Robolectric.buildActivity(type, intent).setup()
        opened.add(c)
        return c.get()
    }

    /** The main screen on its Messages tab. */
    private fun messagesTab(): MainActivity {
        val main = open(MainActivity::class.java)
        main.findViewById<View>(R.id.fouthIndex).performClick()
        return main
    }

    /** A call to the backend as another device: the app's API with user's token, or the IM service with its sig. */
    private fun post(u: User, name: String, vararg fields: Pair<String, String>): JsonObject =
        call(u, name, "userId" to u.id, "userSig" to u.sign, *fields)

    /**
     * Depth-first walk that appends the text of every TextView, including subclasses such as
     * EditText and Button, into one shared list, so a check finds a string anywhere under the
     * view.
     */
    private fun texts(v: View, out: MutableList<String> = ArrayList()): List<String> {
        if (v is TextView) out.add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) texts(v.getChildAt(i), out)
        return out
    }

    /**
     * The most recent popup window shown in the app, used for the clear menu.
     */
    private fun popup() = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow

    /**
     * Throws if the row has not been laid out yet; callers first wait for its text to appear.
     */
    private fun row(list: RecyclerView, i: Int): View = list.findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun theTabSummarisesNoticesAndListsConversations() {
        val me = login("小红")
        val peer = user("小蓝")
        backend.state().addNotice(me.id, State.Notice("gg", "系统通知", "欢迎来到直播", "2026-12-17 10:00:00"))
        backend.state().chat().pushC2C(peer.id, me.id, "你好呀")
        val main = messagesTab()
        waitFor("the system notice") { main.findViewById<TextView>(R.id.tvMsgDesc).text.toString() == "欢迎来到直播" }
        // tvRedNum1 counts the one unread "gg" notice; tvRedNum2 stays hidden here with no "kb"
        // notice, unlike the mark-read test below, where one exists.
        assertEquals("1", main.findViewById<TextView>(R.id.tvRedNum1).text.toString())
        assertEquals(View.GONE, main.findViewById<View>(R.id.tvRedNum2).visibility)
        // The conversation row must show the peer's nickname, the last text and an unread count of
        // 1.
        waitFor("the conversation") { texts(main.findViewById(R.id.fl)).containsAll(listOf("小蓝", "你好呀", "1")) }
    }

    @Test
    fun aFollowerShowsInNewFollowersAndFollowingBackShowsInTheirs() {
        val me = login("主播")
        val fan = user("粉丝甲")
        // The fan follows me, which puts the fan in my new-followers list.
        backend.state().follow(fan.id, me.id, true)
        // Gives the fan a session, so the fansList call below can be made with the fan's token.
        backend.state().login(fan, "")
        val screen = open(NewAttentionListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the follower") { texts(list).contains("粉丝甲") }
        assertTrue("关注" in texts(list))
        row(list, 0).findViewById<View>(R.id.attentionLayout).performClick()
        // Following back flips the row's button from the follow label to the unfollow label.
        waitFor("following back") { texts(list).contains("取消关注") }
        val theirs = post(fan, "fansList").getAsJsonArray("dataList")
        assertEquals(me.id, theirs.single().asJsonObject["id"].asString)
        assertEquals("1", theirs.single().asJsonObject["state"].asString)

        // Tapping the row opens CommonActivity hosting UserInfoFra, with the fan's id in the
        // fragment arguments.
        row(list, 0).performClick()
        val profile = shadowOf(screen).nextStartedActivity
        assertEquals(UserInfoFra::class.java.name, profile.getStringExtra(CommonActivity.EXTRA_FRAGMENT))
        assertEquals(fan.id, profile.getBundleExtra(CommonActivity.EXTRA_ARGS)!!.getString("id"))
    }

    @Test
    fun likesReceivedAreListedAndDeletedOneOrAll() {
        val me = login("作者")
        val a = user("赞者甲")
        val b = user("赞者乙")
        backend.state().like(a.id, me.id, "7", backend.url("/img/level_1_1.png"))
        backend.state().like(b.id, me.id, "7", backend.url("/img/level_1_1.png"))
        // This like goes from b to a, not to me, so my list holds only two, and clearing mine must
        // leave it alone.
        backend.state().like(b.id, a.id, "9", backend.url("/img/level_1_2.png"))
        val screen = open(LikeListActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the likes") { texts(list).containsAll(listOf("赞者甲", "赞者乙")) }
        assertEquals(2, list.adapter!!.itemCount)

        row(list, 0).performLongClick()
        waitFor("the delete button") {
            list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<View>(R.id.deleteLayout)?.visibility == View.VISIBLE
        }
        // The test expects row 0 to be b's like, so deleting it leaves a's.
        row(list, 0).findViewById<View>(R.id.deleteBtn).performClick()
        waitFor("one like left") { list.adapter!!.itemCount == 1 && texts(list).contains("赞者甲") }
        screen.findViewById<View>(R.id.tvRight).performClick()
        // tvRight clears all my likes, which must leave both the backend and the list empty.
        waitFor("no likes left") { backend.state().likesOf(me.id).isEmpty() && !texts(list).contains("赞者甲") }
        assertEquals(1, backend.state().likesOf(a.id).size)
        // With nothing left, a second clear is refused at once with a toast and no request.
        screen.findViewById<View>(R.id.tvRight).performClick()
        assertEquals("暂无可清除内容", toast())
    }

    @Test
    fun systemMessagesAndLiveRemindersAreListedReadAndCleared() {
        val me = login("观众")
        val other = user("路人")
        val anchor = user("主播丙")
        // The notice body is a URL, which the list opens in H5Activity when the row is tapped.
        backend.state().addNotice(me.id, State.Notice("gg", "活动通知", backend.url("/files/notice.html"), "2026-12-17 10:00:00"))
        backend.state().follow(me.id, anchor.id, true)
        backend.state().openRoom(anchor.id, backend.url("/img/level_4_1.png"), "唱歌", "1")
        assertTrue(backend.state().notices(other.id, "kb").isEmpty())

        val sys = open(MsgListActivity::class.java)
        val list = sys.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the notice") { texts(list).contains("活动通知") }
        // Merely opening the list marks every "gg" notice read in the backend.
        assertTrue(backend.state().notices(me.id, "gg").all { it.read })
        row(list, 0).performClick()
        val page = shadowOf(sys).nextStartedActivity
        assertEquals(H5Activity::class.java.name, page.component!!.className)
        assertEquals(backend.url("/files/notice.html"), page.getStringExtra("url"))
        sys.findViewById<View>(R.id.tvRight).performClick()
        waitFor("the notices cleared") { backend.state().notices(me.id, "gg").isEmpty() && !texts(list).contains("活动通知") }

        // Reminders are listed under the anchor's nickname.
        val live = open(OPenLiveMsgListActivity::class.java)
        val reminders = live.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor("the reminder") { texts(reminders).contains("主播丙") }
        live.findViewById<View>(R.id.tvRight).performClick()
        waitFor("the reminders cleared") { backend.state().notices(me.id, "kb").isEmpty() && !texts(reminders).contains("主播丙") }
    }

    @Test
    fun theServiceChatShowsTheSiteAndCarriesMessagesBothWays() {
        val me = login("用户")
        val kefu = backend.state().kefu()
        backend.state().setSetting("guanwang", "https://lixin.example")
        backend.state().setSetting("email", "kefu@lixin.example")
        val main = messagesTab()
        // Both the service account id and the IM login arrive asynchronously, and the chat entry
        // needs them before it is tapped.
        waitFor("the service account") { MainActivity.KEFU_ID == kefu.id && V2TIMManager.getInstance().loginUser == me.id }
        main.findViewById<View>(R.id.sysMsgLayout3).performClick()
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(kefu.id, intent.getStringExtra(TUIBaseChatActivity.CHAT_ID))
        // The chat is built from the exact intent the tab started, so it opens on the service
        // account.
        val chat = open(LiXinTUIC2CChatActivity::class.java, intent)
        // The expected site and email are read back from the API as the app sees them, not taken
        // from the values set above.
        val config = post(me, "ptConfig").getAsJsonObject("data")
        waitFor("the site and email") { texts(chat.window.decorView).contains("官网：" + config["guanwang"].asString) }
        assertTrue("官方客服" in texts(chat.window.decorView))
        assertTrue("邮箱：" + config["email"].asString in texts(chat.window.decorView))

        chat.findViewById<EditText>(com.tencent.qcloud.tuikit.tuichat.R.id.tui_chat_input).setText("怎么充值")
        chat.findViewById<View>(com.tencent.qcloud.tuikit.tuichat.R.id.tui_chat_send).performClick()
        // Seen from the service account, the conversation with me has one unread message whose
        // last text is the one just sent.
        waitFor("the message at the service") {
            post(kefu, "imConversations").getAsJsonArray("dataList").any {
                it.asJsonObject["userId"].asString == me.id && it.asJsonObject["unread"].asInt == 1 &&
                    it.asJsonObject["lastMessage"].asJsonObject["text"].asString == "怎么充值"
            }
        }
        // The service account signs into IM before sending its reply.
        post(kefu, "imLogin")
        post(kefu, "imSendC2C", "to" to me.id, "text" to "请到钱包页面充值")
        waitFor("the answer") { texts(chat.window.decorView).contains("请到钱包页面充值") }
        // A custom message is sent as base64 JSON in the data field; its businessID is what makes
        // the chat render it as a post card.
        val shared = "{\"businessID\":\"custom_message_dongtai\",\"url\":\"${backend.url("/img/level_1_1.png")}\",\"time\":\"12-17\",\"id\":\"7\"}"
        post(kefu, "imSendC2C", "to" to me.id, "data" to Base64.getEncoder().encodeToString(shared.toByteArray()))
        val list = chat.findViewById<RecyclerView>(com.tencent.qcloud.tuikit.tuichat.R.id.tui_chat_message_list)
        // Three items: my message, the text answer and the shared post.
        waitFor("the shared post") { list.adapter!!.itemCount == 3 }
        // Scrolling creates the holder for the third item, which would otherwise not exist to
        // inspect.
        list.scrollToPosition(2)
        waitFor("its card") { list.findViewHolderForAdapterPosition(2) is CustomDynamicMessageHolder }

        // The feedback button opens CommonActivity hosting YjfkFra.
        chat.findViewById<View>(com.tencent.qcloud.tuikit.tuichat.R.id.tui_chat_feedback).performClick()
        val feedback = shadowOf(chat).nextStartedActivity
        assertEquals(YjfkFra::class.java.name, feedback.getStringExtra(CommonActivity.EXTRA_FRAGMENT))
    }

    @Test
    fun markAllReadZeroesTheCountsAndClearAllEmptiesNoticesAndChats() {
        val me = login("小明")
        val peer = user("小刚")
        backend.state().addNotice(me.id, State.Notice("gg", "系统通知", "欢迎", "2026-12-17 10:00:00"))
        backend.state().addNotice(me.id, State.Notice("kb", "开播提醒", "主播开播了", "2026-12-17 11:00:00"))
        backend.state().chat().pushC2C(peer.id, me.id, "在吗")
        val main = messagesTab()
        val badge = main.findViewById<View>(R.id.fouthIndex).findViewById<TextView>(R.id.tvNum)
        waitFor("the counts") { main.findViewById<View>(R.id.tvRedNum2).visibility == View.VISIBLE && badge.text.toString() == "2" }
        val chats = main.findViewById<ViewGroup>(R.id.fl)
        // The unread dot inside a conversation row, from the conversation kit's resources.
        val unread = com.tencent.qcloud.tuikit.timcommon.R.id.tui_conversation_unread
        waitFor("the unread chat") { chats.findViewById<View>(unread)?.visibility == View.VISIBLE }

        main.findViewById<View>(R.id.clearBtn).performClick()
        // accuserTv marks everything read: counts and the unread dot go, but notices and the
        // conversation stay.
        popup().contentView.findViewById<View>(R.id.accuserTv).performClick()
        waitFor("the counts zeroed") {
            main.findViewById<View>(R.id.tvRedNum1).visibility == View.GONE && badge.visibility != View.VISIBLE &&
                chats.findViewById<View>(unread).visibility == View.GONE
        }
        assertEquals(0, post(me, "imConversations").getAsJsonArray("dataList").single().asJsonObject["unread"].asInt)
        // Marking read must not delete either notice.
        assertEquals(2, backend.state().notices(me.id, "gg").size + backend.state().notices(me.id, "kb").size)

        main.findViewById<View>(R.id.clearBtn).performClick()
        // accuseTv clears everything; the unread view turning null means the conversation row
        // itself is gone.
        popup().contentView.findViewById<View>(R.id.accuseTv).performClick()
        waitFor("everything cleared") {
            backend.state().notices(me.id, "gg").isEmpty() && backend.state().notices(me.id, "kb").isEmpty() &&
                chats.findViewById<View>(unread) == null
        }
        assertEquals(0, post(me, "imConversations").getAsJsonArray("dataList").size())
        // Clearing only removes my side; the peer still has the conversation.
        assertFalse(post(peer, "imConversations").getAsJsonArray("dataList").size() == 0)
    }
}
