/*
 * Checks that the story cast page will not start until the user holds a part, and that it then
 * enters the story room with the chosen cast. The cast helper opens a role's picker dialog, clicks
 * a row and confirms, so each call replaces that role's actor. The test calls it three times, and
 * the last call recasts role 0 as the user. The room that the unlock leads to is then read back
 * from the server to confirm which parts are bound.
 */
package com.pelvivio.islettale.ui.activity.square

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.chat.PlotChatActivity
import com.pelvivio.islettale.ui.dialog.square.AddRoleToSceneDialog
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest
import com.pelvivio.islettale.ui.fragment.home.HomeFragmentTest.Companion.unlockThrough
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class CreatePlotChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** Taps the role's add button and picks row [pick] of the actor dialog. */
    private fun cast(roles: RecyclerView, role: Int, pick: Int) {
        // pick is an index into the picker's rows, where row 0 is the user. The settle gives the
        // confirm time to reach the adapter before the next cast.
        rowOf(roles, role).findViewById<View>(R.id.add).performClick()
        var dialog: AddRoleToSceneDialog? = null
        assertTrue(TestHost.waitFor {
            dialog = ShadowDialog.getLatestDialog() as? AddRoleToSceneDialog
            dialog?.isShowing == true
        })
        rowOf(dialog!!.findViewById(R.id.recyclerView), pick).performClick()
        dialog!!.findViewById<View>(R.id.button).performClick()
        TestHost.settle(100)
    }

    @Test
    fun castingTheUserAndAnAiEntersTheStoryRoom() {
        TestHost.signIn()
        // as the story tabs open it
        val intent = Intent(RuntimeEnvironment.getApplication(), CreatePlotChatActivity::class.java)
            .putExtra("storyId", "301")
        val a = TestHost.launch(CreatePlotChatActivity::class.java, intent)
        assertTrue(TestHost.waitFor { a.binding.title.text.toString() == "雨夜来客" })
        val roles = a.binding.roleRecyclerView
        assertTrue(roles.adapter!!.itemCount >= 2)
        // Empties the queue of started activities, so the later assertNull sees only starts caused
        // by the casting taps.
        while (TestHost.nextStarted() != null) Unit
        val into = a.binding.intoPlot

        // two AIs but not the user: refused before any unlock
        cast(roles, 0, 1)
        // Role 1 keeps this row-2 pick to the end, and the room later reports it as the AI with id
        // 102.
        cast(roles, 1, 2)
        into.performClick()
        assertTrue(TestHost.waitFor(2_000) { TestHost.toast() == "未选择用户自己" })
        // the user (the picker's first row) takes the first role
        cast(roles, 0, 0)
        assertEquals("USER", (roles.adapter as com.pelvivio.islettale.ui.adapter.square.SceneAddRoleAdapter).dataBean[0].actorType)
        assertNull(TestHost.nextStarted())
        into.performClick()
        // unlockThrough() yields the intent that entering leads to, and the page finishes once it
        // has started the room.
        val room = unlockThrough()!!
        assertEquals(PlotChatActivity::class.java.name, room.component!!.className)
        assertEquals("3301", room.getStringExtra("roomId"))
        assertTrue(a.isFinishing)
        // the picked parts stand in the story room: the user in the first, 沈知意 in the second
        val parts = MineAreaViews.ask("content/storyChat/room", body = """{"roomId":"3301"}""").getAsJsonObject("data")
            .getAsJsonArray("roleList").map { it.asJsonObject }.filter { it["bound"].asBoolean }
        assertEquals(listOf("USER" to 0, "AI" to 102), parts.map { it["actorType"].asString to it["actorAiId"].asInt })
    }
}
