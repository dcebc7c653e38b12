package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvivio.islettale.ChatTestViews.insideVisibleArea
import com.pelvivio.islettale.ChatTestViews.rowShowing
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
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
        assertTrue(TestHost.waitFor(15_000) { roles.childCount == 3 })
        assertTrue(TestHost.waitFor(10_000) { TestHost.texts(room.findViewById(R.id.recyclerView)).contains("阳光正好") })
        val before = lines()
        roles.getChildAt(0).performClick()
        val input = room.findViewById<TextView>(R.id.message_input)
        assertTrue(input.text.startsWith("@林晚"))
        input.append("一起喝咖啡吗")
        room.findViewById<View>(R.id.moreMenu).performClick()
        val list = room.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("你说「@林晚 一起喝咖啡吗」") && lines() == before + 2 })
        assertTrue(TestHost.ask("content/multiChat/history", body = """{"roomId":2201}""").contains("@林晚 一起喝咖啡吗"))
        // the sent line and its answer lie in the list's part of the screen
        TestHost.settle(500)
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.tv_content, "@林晚 一起喝咖啡吗")!!.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.markdownText, "你说「@林晚 一起喝咖啡吗」")!!.findViewById(R.id.markdownText)))
    }

    @Test
    fun plotChatShowsTheStoryAndSends() {
        val room = TestHost.launch(PlotChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), PlotChatActivity::class.java).putExtra("roomId", "3301"))
        val list = room.findViewById<ViewGroup>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("暴雨夜") })
        room.findViewById<TextView>(R.id.message_input).text = "谁在门外"
        room.findViewById<View>(R.id.moreMenu).performClick()
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("谁在门外") && TestHost.texts(list).contains("你说「谁在门外」") })
        TestHost.settle(500)
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.tv_content, "谁在门外")!!.findViewById(R.id.tv_content)))
        assertTrue(insideVisibleArea(list, rowShowing(list, R.id.markdownText, "你说「谁在门外」")!!.findViewById(R.id.markdownText)))
    }
}
