package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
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
class HaremDungeonChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Opens the story chat with the room that entering the dungeon's story gives, as HaremFragment does. */
    private fun open(): HaremDungeonChatActivity {
        val room = MineAreaViews.ask("content/story/enter", body = """{"storyId":"301"}""").getAsJsonObject("data").get("roomId").asString
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremDungeonChatActivity::class.java).putExtra("roomId", room)
        return TestHost.launch(HaremDungeonChatActivity::class.java, intent)
    }

    private fun lines() = MineAreaViews.ask("content/storyChat/history").getAsJsonArray("data").size()

    @Test
    fun storyChatShowsTheRoomAndAnswersWhatIsSaid() {
        val story = MineAreaViews.ask("content/storyChat/room").getAsJsonObject("data")
        val chat = open()
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        assertTrue(TestHost.waitFor { rv.adapter?.itemCount ?: 0 > 0 })
        assertEquals(story.get("storyName").asString, chat.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(TestHost.texts(rv).contains(story.get("storyDescription").asString))
        val before = rv.adapter!!.itemCount
        val stored = lines()
        chat.findViewById<EditText>(R.id.etMessage).setText("门外是谁？")
        chat.findViewById<View>(R.id.moreMenu).performClick()
        // the user's line at once, then the role's answer
        assertTrue(TestHost.waitFor { rv.adapter!!.itemCount == before + 2 })
        assertTrue(TestHost.texts(rv).contains("门外是谁？"))
        assertEquals(stored + 2, lines())
    }

    @Test
    fun inspirationPanelOffersRepliesThatSendOnTap() {
        val chat = open()
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        assertTrue(TestHost.waitFor { rv.adapter?.itemCount ?: 0 > 0 })
        val before = rv.adapter!!.itemCount
        chat.findViewById<View>(R.id.ivSend).performClick()
        val ideas = chat.findViewById<RecyclerView>(R.id.inspirationRecyclerView)
        assertTrue(TestHost.waitFor { ideas.visibility == View.VISIBLE && ideas.childCount == 3 })
        MineAreaViews.withText(ideas, "我有点想你了。")!!.let { v ->
            var row: View = v
            while (row.parent !== ideas) row = row.parent as View
            row.performClick()
        }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.inspirationLayout).visibility)
        assertTrue(TestHost.waitFor { rv.adapter!!.itemCount == before + 2 })
        assertTrue(TestHost.texts(rv).contains("我有点想你了。"))
    }

    @Test
    fun noRoomClosesWithAMessage() {
        val chat = TestHost.launch(HaremDungeonChatActivity::class.java)
        assertTrue(chat.isFinishing)
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "副本信息异常，请重试" })
    }
}
