/*
 * Tests the create tab of the main screen against the test server. serverMyRoles reads the user's
 * roles from the server and creates one when the list is empty, so the tab has a row to tap. The
 * test waits until the tab's list has as many rows as the server returned. It then taps the first
 * row into the chat and the create button into the role form.
 */
package com.pelvivio.islettale.ui.fragment.role

import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.databinding.FragmentCreateBinding
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.square.CreateRoleActivity
import com.pelvivio.islettale.ui.activity.square.rowOf
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CreateFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** The ids of "my roles" that the server stand-in holds; one made there first when it has none. */
    private fun serverMyRoles(): List<String> {
        // Ids are read with get and then toString, so they compare as text with the chat's
        // aiAdConfigId extra.
        var data = JSONObject(TestHost.ask("content/myRole/list")).getJSONArray("data")
        if (data.length() == 0) {
            // Creates one role with an empty background url and gender 2, then reads the list
            // again.
            TestHost.ask("content/customRole/createV5", body = """{"roleName":"阿月","bgImgUrl":"","gender":2,"roleSetting":"温柔的邻家姐姐","openingLine":"你来啦"}""")
            data = JSONObject(TestHost.ask("content/myRole/list")).getJSONArray("data")
        }
        return (0 until data.length()).map { data.getJSONObject(it).get("id").toString() }
    }

    @Test
    fun myRolesTabListsTheServersRolesAndOpensChatAndCreation() {
        val ids = serverMyRoles()
        val main = TestHost.launch(MainActivity::class.java)
        main.binding.tabCreate.performClick()
        var b: FragmentCreateBinding? = null
        assertTrue(TestHost.waitFor {
            // The fragment is found by type among the main screen's fragments, not by tag.
            b = main.supportFragmentManager.fragments.filterIsInstance<CreateFragment>().firstOrNull()?.view?.let { FragmentCreateBinding.bind(it) }
            b != null
        })
        assertTrue(TestHost.waitFor { (b!!.recyclerView.adapter?.itemCount ?: 0) == ids.size })
        // Drains the intents from startup, so the next one read is the row's.
        while (TestHost.nextStarted() != null) Unit
        assertEquals(View.VISIBLE, b!!.tvRoleListTitle.visibility)
        rowOf(b!!.recyclerView, 0).performClick()
        val chat = TestHost.nextStarted()!!
        assertEquals(MainChatActivity::class.java.name, chat.component!!.className)
        // The first row must be the server's first role, so the list keeps the server's order.
        assertEquals(ids[0], chat.getStringExtra("aiAdConfigId"))
        b!!.createBtn.performClick()
        assertEquals(CreateRoleActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
