/*
 * Tests the messages tab's moments dot, its service and find-chat shortcuts, and its empty state.
 * Each test builds on MessageFragmentTest.messagesTab, which signs in, opens the tab and drains
 * started intents. Server state is set first through TestHost.ask, so the tab's first load already
 * reflects it. Later checks trigger a pull-to-refresh and poll until the views follow the server's
 * new state.
 */
package com.pelvivio.islettale.ui.fragment.message

import android.view.View
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.WebActivity
import com.pelvivio.islettale.ui.activity.role.FriendActivity
import com.pelvivio.islettale.ui.fragment.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The messages tab's moments dot and its shortcuts to the service page and the home tab. */
@RunWith(RobolectricTestRunner::class)
class MessageFragmentShortcutsTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun momentsDotShowsNewMomentsUntilTheFeedIsRead() {
        // A role the user invited has moments in the feed that the user has not read.
        TestHost.signIn()
        // Inviting role 104 puts moments the user has not read into the feed, so the dot should be
        // on when the tab first loads.
        TestHost.ask("v5/moments/invitations", body = "{\"aiId\":104}")
        val (_, tab) = MessageFragmentTest.messagesTab()
        assertEquals(View.VISIBLE, tab.binding.momentRedPoint.visibility)

        tab.binding.moment.performClick()
        val next = TestHost.nextStarted()
        assertEquals(FriendActivity::class.java.name, next?.component?.className)
        // Opening the feed with the started intent and waiting for its rows stands for reading it.
        // The refresh that follows is expected to find nothing unread and hide the dot.
        val feed = TestHost.launch(FriendActivity::class.java, next!!)
        assertTrue(TestHost.waitFor { (feed.binding.recyclerView.adapter?.itemCount ?: 0) > 0 })

        tab.binding.refreshLayout.autoRefresh()
        assertTrue(TestHost.waitFor { tab.binding.momentRedPoint.visibility == View.GONE })
    }

    @Test
    fun shortcutsOpenTheServicePageAndTheHomeTab() {
        // No sign-in is needed here, because messagesTab signs in itself.
        val (main, tab) = MessageFragmentTest.messagesTab()
        tab.binding.customer.performClick()
        val service = TestHost.nextStarted()
        assertEquals(WebActivity::class.java.name, service?.component?.className)
        // The service page is a web page whose url extra must end in /help and whose title extra
        // is compared literally.
        assertTrue(service!!.getStringExtra("url")!!.endsWith("/help"))
        assertEquals("在线客服", service.getStringExtra("title"))

        tab.binding.btnFindChat.performClick()
        // The home fragment is looked up by its menu id turned into text, the same tag scheme
        // messagesTab uses for the messages tab.
        assertTrue(TestHost.waitFor {
            (main.supportFragmentManager.findFragmentByTag(R.id.navigation_home.toString()) as? HomeFragment)?.isVisible == true
        })
        assertTrue(TestHost.waitFor { !tab.isVisible })
    }

    @Test
    fun anEmptyListShowsTheEmptyViewAndARefreshFillsIt() {
        TestHost.signIn()
        // Clearing the memory of role 101 leaves no conversation, so the tab opens with the empty
        // view and zero rows.
        TestHost.ask("ai/chat/single/clearMemory", body = "{\"aiRoleId\":101}")
        val (_, tab) = MessageFragmentTest.messagesTab()
        assertEquals(View.VISIBLE, tab.binding.emptyLayout.visibility)
        assertEquals(0, tab.binding.recyclerView.adapter!!.itemCount)

        // The role greets the user again: the next page 1 has the row and hides the empty view.
        TestHost.ask("content/message/greeting/trigger")
        // The wait expects exactly one row after the refresh: the greeting just triggered on the
        // server.
        tab.binding.refreshLayout.autoRefresh()
        assertTrue(TestHost.waitFor { tab.binding.recyclerView.adapter!!.itemCount == 1 })
        assertEquals(View.GONE, tab.binding.emptyLayout.visibility)
    }
}
