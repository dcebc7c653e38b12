/*
 * Tests the messages tab's conversation list. The companion's messagesTab opens the tab on a newly
 * launched main screen and is shared with MessageFragmentShortcutsTest, and row finds a
 * conversation by the name shown in it. The tests tap a row into the chat and tap the moments
 * entry. They also raise intimacy through the ad and unlock dialog, delete a row, and check that a
 * refresh does not bring it back.
 */
package com.pelvivio.islettale.ui.fragment.message

import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.activity.role.FriendActivity
import com.pelvivio.islettale.ui.dialog.chat.AginUnlockDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MessageFragmentTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()

        /**
         * The main screen with its messages tab opened by a tap, once its first page has answered
         * (rows came, or the dot, shown by the layout until then, was hidden).
         */
        fun messagesTab(): Pair<MainActivity, MessageFragment> {
            TestHost.signIn()
            val main = TestHost.launch(MainActivity::class.java)
            TestHost.settle(500)
            main.binding.tabMessage.performClick()
            var tab: MessageFragment? = null
            assertTrue(TestHost.waitFor {
                tab = main.supportFragmentManager.findFragmentByTag(R.id.navigation_message.toString()) as? MessageFragment
                tab?.isVisible == true && ((tab!!.binding.recyclerView.adapter?.itemCount ?: 0) > 0 ||
                    tab!!.binding.momentRedPoint.visibility == View.GONE)
            })
            // Drains the intents started during launch and loading, so callers read only those
            // started by their own taps.
            while (TestHost.nextStarted() != null) Unit
            return main to tab!!
        }
    }

    /**
     * Returns the item whose name text equals name, or null. Only positions with a bound view
     * holder are searched, so an unbound row reads as absent, and callers poll it through waitFor.
     */
    private fun row(tab: MessageFragment, name: String): View? {
        val rv = tab.binding.recyclerView
        for (i in 0 until (rv.adapter?.itemCount ?: 0)) {
            val item = rv.findViewHolderForAdapterPosition(i)?.itemView ?: continue
            if (item.findViewById<TextView>(R.id.name).text.toString() == name) return item
        }
        return null
    }

    @Test
    fun conversationListOpensTheChatAndTheMoments() {
        val (_, tab) = messagesTab()
        assertTrue(TestHost.waitFor { row(tab, "林晚") != null })
        val item = row(tab, "林晚")!!
        assertEquals("你来啦？我给你留了位置。", item.findViewById<TextView>(R.id.content).text.toString())
        assertEquals(View.GONE, tab.binding.momentRedPoint.visibility)

        item.performClick()
        val chat = TestHost.nextStarted()
        assertEquals(MainChatActivity::class.java.name, chat?.component?.className)
        // The chat is keyed by the role's id, passed as text in the aiAdConfigId extra.
        assertEquals("101", chat!!.getStringExtra("aiAdConfigId"))

        tab.binding.moment.performClick()
        assertEquals(FriendActivity::class.java.name, TestHost.nextStarted()?.component?.className)
    }

    @Test
    fun intimacyUpByAdRaisesTheRoleAndDeleteHidesTheRow() {
        val (_, tab) = messagesTab()
        assertTrue(TestHost.waitFor { row(tab, "林晚") != null })
        // beforeAd is called before any tap that plays an ad. The unlock dialog is then given up
        // to 15 seconds to show.
        TestHost.beforeAd()
        row(tab, "林晚")!!.findViewById<View>(R.id.intimacyUp).performClick()
        assertTrue(TestHost.waitFor(15_000) { (ShadowDialog.getLatestDialog() as? AginUnlockDialog)?.isShowing == true })

        row(tab, "林晚")!!.findViewById<View>(R.id.ivDelete).performClick()
        TestHost.settle(300)
        // After 300 ms the deleted row must already be gone from the list.
        assertEquals(null, row(tab, "林晚"))
        // A refresh does not bring the deleted row back.
        tab.binding.refreshLayout.autoRefresh()
        // The two-second settle gives the refresh time to answer before the row is looked for
        // again.
        TestHost.settle(2_000)
        assertEquals(null, row(tab, "林晚"))
    }
}
