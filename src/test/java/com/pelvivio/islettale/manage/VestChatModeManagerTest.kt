/*
 * Checks the member-mode guide that VestChatModeManager raises on the day's twentieth chat
 * message. Nineteen messages are first sent straight to the chat endpoint. Then MainChatActivity
 * is opened for ad config 101, and after its greeting appears the cached count must read 19 with
 * no guide showing. One more message sent through the screen, past its unlock ad, shows
 * VestPromptDialog and sets guideShownToday. The dialog's button then opens VipNewActivity.
 */
package com.pelvivio.islettale.manage

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.VipNewActivity
import com.pelvivio.islettale.ui.activity.chat.MainChatActivity
import com.pelvivio.islettale.ui.dialog.VestPromptDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VestChatModeManagerTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * The newest VestPromptDialog still showing, or null.
     */
    private fun guide() = ShadowDialog.getShownDialogs().lastOrNull { it is VestPromptDialog && it.isShowing }

    @Test
    fun theDaysTwentiethMessageBringsTheMemberModeGuide() {
        TestHost.signIn()
        // 19 messages sent earlier today (the stand-in's guide threshold is 20)
        repeat(19) { TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":103,"content":"早安 $it"}""") }
        val chat = TestHost.launch(MainChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", "101"))
        val list = chat.findViewById<View>(R.id.recyclerView)
        assertTrue(TestHost.waitFor(15_000) { TestHost.texts(list).contains("你来啦？我给你留了位置。") })
        // Waiting until the count reads 19 means the manager knows the earlier messages before the
        // twentieth goes out, so the guide can only come from that message.
        assertTrue(TestHost.waitFor { VestChatModeManager.cached()?.todayChatCount == 19 })
        assertTrue(guide() == null)

        chat.findViewById<TextView>(R.id.message_input).text = "今天图书馆人多吗"
        chat.findViewById<View>(R.id.moreMenu).performClick()
        // the message goes out after the role's chat unlock (the ad stand-in's ad)
        assertTrue(TestHost.unlockUntil(30_000) { guide() != null })
        val dialog = guide()!!
        assertTrue("想要更沉浸的对话吗" in TestHost.texts(dialog.window!!.decorView))
        assertEquals(true, VestChatModeManager.cached()?.guideShownToday)

        // The member mode stays a member's: the guide leads to the membership screen.
        while (TestHost.nextStarted() != null) Unit
        // The drain just before makes the next started intent the one this click causes.
        MineAreaViews.withText(dialog.window!!.decorView, "开通会员解锁")!!.performClick()
        assertEquals(VipNewActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
