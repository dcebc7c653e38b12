/*
 * Tests the group room and plot room screens, each launched with a roomId extra, against the
 * server's rooms 2201, 2202 and 3301 and an unknown room 9999. Messages are sent through the
 * message input and the moreMenu button. Each test waits on the list's texts, and for room 2201
 * also on the server's history count through lines. After a half-second settle, the sent row and
 * its reply are checked to lie inside the list's visible area.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvivio.islettale.ChatTestViews.insideVisibleArea
import com.pelvivio.islettale.ChatTestViews.rowShowing
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class RoomChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /** The lines of the stand-in's group room 2201. */
        fun lines() = Regex("messageId").findAll(TestHost.ask("content/multiChat/history", body = """{"roomId":2201}""")).count()

        /** Group room 2201, opened as its callers open it. */
        fun openRoom(): GroupChatActivity = TestHost.launch(GroupChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GroupChatActivity::class.java).putExtra("roomId", "2201"))
    }

    @Test
    fun groupChatSendsToTheMentionedRole() {
        val room = openRoom()
        val roles = room.findViewById<ViewGroup>(R.id.roleRecyclerView)
        // Room 2201 must show three role chips, and the list must show a known opening text before
        // anything is sent.
        assertTrue(TestHost.waitFor(15_000) { roles.childCount == 3 })
        assertTrue(TestHost.waitFor(10_000) { TestHost.texts(room.findViewById(R.id.recyclerView)).contains("阳光正好") })
        // The count is taken after the room has loaded, so the later before + 2 check covers only
        // this send.
        val before = lines()
        roles.getChildAt(2).performClick()
        val input = room.findViewById<TextView>(R.id.message_input)
        assertTrue(input.text.startsWith("@顾言"))
        // append keeps the chip's mention at the front of what is sent.
        input.append("一起喝咖啡吗")
        room.findViewById<View>(R.id.moreMenu).performClick()
        val list = room.findViewById<ViewGroup>(R.id.recyclerView)
        // the picked role answers the user's own words, and the room keeps both lines
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("（顾言认真地看着你）你说「@顾言 一起喝咖啡吗」") && lines() == before + 2 })
        assertTrue(TestHost.ask("content/multiChat/history", body = """{"roomId":2201}""").contains("@顾言 一起喝咖啡吗"))
        // the sent line and its answer lie in the list's part of the screen
        TestHost.settle(500)
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.tv_content, "@顾言 一起喝咖啡吗")!!.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.markdownText, "你说「@顾言 一起喝咖啡吗」")!!.findViewById(R.id.markdownText)))
    }

    @Test
    fun theGroupRoomOpenedIsTheOneAskedForAndAnUnknownOneIsRefused() {
        val other = TestHost.launch(GroupChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GroupChatActivity::class.java).putExtra("roomId", "2202"))
        val roles = other.findViewById<ViewGroup>(R.id.roleRecyclerView)
        assertTrue(TestHost.waitFor(15_000) { roles.childCount == 3 && TestHost.texts(other.findViewById(R.id.recyclerView)).contains("篝火") })
        roles.getChildAt(0).performClick()
        assertTrue(other.findViewById<TextView>(R.id.message_input).text.startsWith("@沈知意"))
        // a room the server doesn't hold is refused, not answered with another room
        val unknown = TestHost.launch(GroupChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), GroupChatActivity::class.java).putExtra("roomId", "9999"))
        assertTrue(TestHost.waitFor(15_000) { unknown.viewModel.apiException.value?.code == 404 })
        assertEquals(0, unknown.findViewById<ViewGroup>(R.id.roleRecyclerView).childCount)
    }

    /**
     * Binds the user and roles 104 and 103 to story 301's three parts on the server. It then
     * checks that plot room 3301 shows the story, that 顾言 answers the first send and 苏念 the
     * second, and that reopening the room shows the sent line from history.
     */
    @Test
    fun plotChatShowsTheStoryAndSends() {
        // the first story's room, its parts picked: the user, 顾言 and 苏念 in the two others
        TestHost.ask("v5/content/story/selectRoles", body = """{"storyId":301,"sceneType":"STORY","bindings":[{"storyRoleId":3010,"actorType":"USER","actorAiId":0},
            {"storyRoleId":3011,"actorType":"AI","actorAiId":104},{"storyRoleId":3012,"actorType":"AI","actorAiId":103}]}""")
        // A lambda, so the same room can be launched again at the end with an identical intent.
        val open = { TestHost.launch(PlotChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PlotChatActivity::class.java).putExtra("roomId", "3301")) }
        val room = open()
        val list = room.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("暴雨夜") })
        room.findViewById<TextView>(R.id.message_input).text = "谁在门外"
        room.findViewById<View>(R.id.moreMenu).performClick()
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("谁在门外") && TestHost.texts(list).contains("（顾言认真地看着你）你说「谁在门外」") })
        TestHost.settle(500)
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.tv_content, "谁在门外")!!.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.markdownText, "你说「谁在门外」")!!.findViewById(R.id.markdownText)))
        // the bound parts answer in turn
        room.findViewById<TextView>(R.id.message_input).text = "你是谁"
        room.findViewById<View>(R.id.moreMenu).performClick()
        // The second send is answered by the other bound role.
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("（苏念认真地看着你）你说「你是谁」") })
        // opened again, the story's history shows the user's own line
        val again = open().findViewById<View>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(again).contains("谁在门外") })
    }
}
