/*
 * Checks the inspiration panel in a group room: no replies are offered until a role is picked, and
 * tapping one sends it with that role's mention. The room comes from the room test's opener, and
 * the server fills its three-role strip. RoomChatActivityTest.lines() counts the room's lines
 * before and after the send, to measure what the send added.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.view.View
import android.view.ViewGroup
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.rowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GroupChatActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun anInspirationForTheChosenRoleIsSentWithItsMention() {
        val room = RoomChatActivityTest.openRoom()
        val b = room.binding
        val roles = b.roleRecyclerView as ViewGroup
        assertTrue(TestHost.waitFor(15_000) { roles.childCount == 3 })
        // no role chosen yet: nothing to inspire
        b.inspiration.performClick()
        // With no role chosen, the tap only shows a toast and the panel stays hidden.
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "请选择回复角色" })
        assertEquals(View.GONE, b.inspirationLayout.visibility)

        roles.getChildAt(0).performClick()
        b.inspiration.performClick()
        assertEquals(View.VISIBLE, b.inspirationLayout.visibility)
        assertTrue(TestHost.waitFor { b.inspirationRecyclerView.visibility == View.VISIBLE && b.inspirationRecyclerView.adapter?.itemCount == 3 })
        // the replies answer the chosen role and what was said in the room (the scene's opening)
        assertTrue(TestHost.texts(b.inspirationRecyclerView).contains("林晚，你说「阳光正好"))
        // Takes the count before sending, so the check below can require exactly two more lines,
        // including the sent mention.
        val before = RoomChatActivityTest.lines()
        rowOf(b.inspirationRecyclerView, 1).performClick()
        assertEquals(View.GONE, b.inspirationLayout.visibility)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(b.recyclerView).contains("@林晚 林晚，我有点想你了。") && RoomChatActivityTest.lines() == before + 2 })
    }
}
