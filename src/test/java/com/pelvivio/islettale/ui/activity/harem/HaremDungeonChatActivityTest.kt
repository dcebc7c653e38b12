/*
 * Tests the story dungeon screen and the story chat room, with the server holding the room state.
 * room() binds story 301's two parts through the server and enters the story for a room id. open()
 * passes that id to the chat screen, and lines() uses it to read the stored history. cast() drives
 * a part's avatar and the role picker on the dungeon screen. Since lines() calls room() again on
 * each read, its counts match the open chat only if entering the story again gives back the same
 * room id.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.harem.HaremAddRoleToSceneDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HaremDungeonChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** The room that entering the first story gives once the user and 沈知意 are bound to its parts. */
    private fun room(): String {
        // Part 3010 goes to the user, with actorAiId 0, and part 3011 to role 102; both must be
        // bound before the story is entered.
        TestHost.ask("v5/content/story/selectRoles", body = """{"storyId":301,"sceneType":"STORY","bindings":[
            {"storyRoleId":3010,"actorType":"USER","actorAiId":0},{"storyRoleId":3011,"actorType":"AI","actorAiId":102}]}""")
        // The room id comes back under data.roomId, read as a string whether the server sends a
        // number or text.
        return MineAreaViews.ask("content/story/enter", body = """{"storyId":"301"}""").getAsJsonObject("data").get("roomId").asString
    }

    /** Opens the story chat with that room, as HaremDungeonActivity does with the dungeon's. */
    private fun open(): HaremDungeonChatActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremDungeonChatActivity::class.java).putExtra("roomId", room())
        return TestHost.launch(HaremDungeonChatActivity::class.java, intent)
    }

    private fun lines() = MineAreaViews.ask("content/storyChat/history", body = """{"roomId":"${room()}"}""").getAsJsonArray("data")

    /** Taps the avatar of the story's part [part], picks [name] (the user, first, when null) in the role dialog and confirms. */
    private fun cast(parts: RecyclerView, part: Int, name: String?, absent: String? = null) {
        // A null holder means the part's row is not laid out yet, so the test waits before tapping
        // its add button.
        assertTrue(TestHost.waitFor { parts.findViewHolderForAdapterPosition(part) != null })
        parts.findViewHolderForAdapterPosition(part)!!.itemView.findViewById<View>(R.id.add).performClick()
        var dialog: HaremAddRoleToSceneDialog? = null
        // dialog is set inside the lambda; as? gives null for any other latest dialog, so polling
        // goes on until the picker is up and showing.
        assertTrue(TestHost.waitFor { dialog = ShadowDialog.getLatestDialog() as? HaremAddRoleToSceneDialog; dialog?.isShowing == true })
        val list = dialog!!.findViewById<RecyclerView>(R.id.recyclerView)
        // 苏念 appearing is taken as the sign that the picker's list has loaded.
        assertTrue(TestHost.waitFor { MineAreaViews.withText(list, "苏念") != null })
        if (absent != null) assertEquals(null, MineAreaViews.withText(list, absent))
        // With no name the first row is picked; either way the loop climbs to the list's direct
        // child so the row's own click selects it.
        var row: View = if (name == null) list.getChildAt(0) else MineAreaViews.withText(list, name)!!
        while (row.parent !== list) row = row.parent as View
        row.performClick()
        dialog!!.findViewById<View>(R.id.button).performClick()
    }

    @Test
    fun dungeonPartsStartUnboundAndTakeTheUserAndAHaremRoleIntoTheRoom() {
        // Entering the story goes through the unlock below, which is run for a signed-in user.
        TestHost.signIn()
        TestHost.ask("ai/harem/join", body = """{"aiId":103}""")
        val dungeon = TestHost.launch(HaremDungeonActivity::class.java)
        val parts = dungeon.findViewById<RecyclerView>(R.id.roleRecyclerView)
        // The dungeon has three parts; waiting for the holder at position 2 makes sure the last
        // row is bound too.
        assertTrue(TestHost.waitFor { parts.adapter?.itemCount == 3 && parts.findViewHolderForAdapterPosition(2) != null })
        dungeon.findViewById<View>(R.id.btnEnterStory).performClick()
        // With no part cast yet, entering is refused and no room is opened.
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "至少选择2个角色" })
        // the picker holds the user and the harem's roles, not the story's own 沈知意
        cast(parts, 0, null, absent = "沈知意")
        // 苏念 was joined above as role 103, which is the actorAiId checked below.
        cast(parts, 1, "苏念")
        TestHost.beforeAd()
        dungeon.findViewById<View>(R.id.btnEnterStory).performClick()
        var chat: Intent? = null
        // unlockUntil polls while the unlock runs; chat is set inside the lambda to the first
        // screen started.
        assertTrue(TestHost.unlockUntil { chat = TestHost.nextStarted(); chat != null })
        assertEquals(HaremDungeonChatActivity::class.java.name, chat!!.component!!.className)
        val cast = MineAreaViews.ask("content/storyChat/room", body = """{"roomId":"${chat!!.getStringExtra("roomId")}"}""")
            .getAsJsonObject("data").getAsJsonArray("roleList").map { it.asJsonObject }
        // Entries without actorType are skipped, leaving only the bound parts, in the order user
        // then AI.
        assertEquals(listOf("USER", "AI"), cast.filter { it.has("actorType") }.map { it.get("actorType").asString })
        assertEquals(103, cast.first { it.has("actorType") && it.get("actorType").asString == "AI" }.get("actorAiId").asInt)
    }

    @Test
    fun storyChatShowsTheRoomAndAnswersWhatIsSaid() {
        // Room details are fetched first, so the title and description can be compared with what
        // the server holds.
        val story = MineAreaViews.ask("content/storyChat/room", body = """{"roomId":"${room()}"}""").getAsJsonObject("data")
        val chat = open()
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        // A missing adapter counts as zero items, so the wait simply goes on.
        assertTrue(TestHost.waitFor { rv.adapter?.itemCount ?: 0 > 0 })
        assertEquals(story.get("storyName").asString, chat.findViewById<TextView>(R.id.tvTitle).text.toString())
        assertTrue(TestHost.texts(rv).contains(story.get("storyDescription").asString))
        // Both counts are taken before sending: the list on screen and the stored history must
        // each grow by two, one line from the user and one answer.
        val before = rv.adapter!!.itemCount
        val stored = lines().size()
        chat.findViewById<EditText>(R.id.etMessage).setText("门外是谁？")
        // On this screen moreMenu sends the typed line, while ivSend opens the suggestion panel.
        chat.findViewById<View>(R.id.moreMenu).performClick()
        // the user's line at once, then the role's answer
        assertTrue(TestHost.waitFor { rv.adapter!!.itemCount == before + 2 })
        assertTrue(TestHost.texts(rv).contains("门外是谁？"))
        assertTrue(TestHost.waitFor { lines().size() == stored + 2 })
        // the room keeps the user's own line
        assertTrue(lines().any { it.asJsonObject.get("content").asString == "门外是谁？" })
    }

    @Test
    fun inspirationPanelOffersRepliesThatSendOnTap() {
        val chat = open()
        val rv = chat.findViewById<RecyclerView>(R.id.rvMessages)
        assertTrue(TestHost.waitFor { rv.adapter?.itemCount ?: 0 > 0 })
        val before = rv.adapter!!.itemCount
        chat.findViewById<View>(R.id.ivSend).performClick()
        val ideas = chat.findViewById<RecyclerView>(R.id.inspirationRecyclerView)
        // Exactly three suggestions are expected once the panel shows.
        assertTrue(TestHost.waitFor { ideas.visibility == View.VISIBLE && ideas.childCount == 3 })
        // they answer the role bound to the story's part and what was said last in the room
        assertTrue(TestHost.texts(ideas).contains("沈知意，你说「"))
        // A suggestion is tapped on its row, the list's direct child; the tap closes the panel and
        // sends the line.
        MineAreaViews.withText(ideas, "沈知意，我有点想你了。")!!.let { v ->
            var row: View = v
            while (row.parent !== ideas) row = row.parent as View
            row.performClick()
        }
        assertEquals(View.GONE, chat.findViewById<View>(R.id.inspirationLayout).visibility)
        assertTrue(TestHost.waitFor { rv.adapter!!.itemCount == before + 2 })
        assertTrue(TestHost.texts(rv).contains("沈知意，我有点想你了。"))
    }

    @Test
    fun noRoomClosesWithAMessage() {
        // Launched without a roomId extra, the screen closes at once.
        val chat = TestHost.launch(HaremDungeonChatActivity::class.java)
        assertTrue(chat.isFinishing)
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "副本信息异常，请重试" })
    }
}
