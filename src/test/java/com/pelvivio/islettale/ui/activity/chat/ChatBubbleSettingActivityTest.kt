/*
 * Drives the chat bubble shop from a role's settings page through purchase, scope choice and
 * drawing in the chat. The settings row starts the bubble page, and tapping a row in its two-item
 * list updates the bottom name and price. The buy button opens a confirm dialog whose result
 * depends on the coin balance kept by the test server. Ownership is read back from the server's
 * inventory and the equip request from the logged request bodies. Server state carries across
 * steps, so the refused purchase must come before the coins are claimed.
 */
package com.pelvivio.islettale.ui.activity.chat

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.pelvivio.islettale.ChatTestViews.rowShowing
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.square.rowOf
import com.pelvivio.islettale.ui.dialog.InsufficientAmountDialog
import com.pelvivio.islettale.ui.dialog.chat.BubbleBuyDialog
import com.pelvivio.islettale.ui.dialog.chat.BubbleScopeDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ChatBubbleSettingActivityTest {

    /**
     * Starts the shared test server once, before any test in the class; the bubble list, the
     * inventory and the coin balance all come from it.
     */
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Searches the raw inventory response for the pink bubble's code without parsing it, and asks
     * again on every call, so it reflects purchases made since the last check.
     */
    private fun pinkOwned() = Regex("\"cosmeticCode\":\"BUBBLE_PINK\"").containsMatchIn(TestHost.ask("v5/cosmetic/inventory"))

    @Test
    fun aCoinBubbleIsBoughtWhenTheCoinsSufficeThenWornForTheRole() {
        // Reuses the settings test's opener, which signs in and waits for role 104's voice name,
        // so the page is loaded before the bubble row is tapped.
        val setting = ChatSettingActivityTest.open()
        setting.binding.rowBubble.performClick()
        // The row only starts an intent; the test checks its target, then launches the page itself
        // with that same intent and the role id it carries.
        val next: Intent = TestHost.nextStarted()!!
        assertEquals(ChatBubbleSettingActivity::class.java.name, next.component!!.className)
        val a = TestHost.launch(ChatBubbleSettingActivity::class.java, next)
        val b = a.binding
        // Before any choice the first bubble is the one in use, so the bottom label already shows
        // it as worn.
        assertTrue(TestHost.waitFor { (b.rvBubble.adapter?.itemCount ?: 0) == 2 })
        assertEquals("使用中√", b.tvBottomPrice.text.toString())
        // Selecting the second row only changes the bottom panel to its name and 80-coin price;
        // nothing is bought yet.
        rowOf(b.rvBubble, 1).performClick()
        assertEquals("粉色气泡", b.tvBottomName.text.toString())
        assertEquals("80心动币", b.tvBottomPrice.text.toString())

        // 50 coins: the purchase is refused, the coin guide opens and nothing is owned
        b.btnDress.performClick()
        (ShadowDialog.getLatestDialog() as BubbleBuyDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // The confirm goes to the server, so the insufficient-balance dialog appears later;
        // dismissing it lets the next purchase's dialog become the latest one.
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog() is InsufficientAmountDialog })
        ShadowDialog.getLatestDialog().dismiss()
        assertFalse(pinkOwned())

        // the stand-in's novice task gives 100 coins
        repeat(3) { TestHost.ask("content/referral/task/ad-completion") }
        // With the claimed 100 added, a balance of 50 becomes 150, which covers the 80-coin price,
        // so the same buy path now succeeds.
        TestHost.ask("content/referral/task/claim")
        b.btnDress.performClick()
        (ShadowDialog.getLatestDialog() as BubbleBuyDialog).findViewById<View>(R.id.tv_confirm).performClick()
        // A successful purchase opens the scope dialog instead of the coin guide, and the server
        // lists the bubble as owned before any scope is chosen.
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog() is BubbleScopeDialog })
        assertTrue(pinkOwned())
        val scope = ShadowDialog.getLatestDialog() as BubbleScopeDialog
        // Choosing the role option before confirming is what makes the equip request carry the
        // ROLE scope checked below.
        scope.findViewById<View>(R.id.option_role).performClick()
        scope.findViewById<View>(R.id.tv_confirm).performClick()
        assertTrue(TestHost.waitFor { b.tvBottomPrice.text.toString() == "使用中√" && b.tvBottomName.text.toString() == "粉色气泡" })
        assertTrue(ChatSettingActivityTest.sent("v5/cosmetic/equip").any { it.contains("\"scopeType\":\"ROLE\"") && it.contains("BUBBLE_PINK") })
        // worn for this role only: another role's chat keeps the default bubble, the pink one owned
        val other = TestHost.launch(ChatBubbleSettingActivity::class.java, Intent(next).putExtra("aiAdConfigId", "101"))
        assertTrue(TestHost.waitFor { (other.binding.rvBubble.adapter?.itemCount ?: 0) == 2 })
        rowOf(other.binding.rvBubble, 1).performClick()
        // For a role that does not wear it, the same bubble reads as owned rather than in use,
        // which shows the equip applied to role 104 alone.
        assertEquals("已拥有", other.binding.tvBottomPrice.text.toString())
        rowOf(b.rvBubble, 1).performClick()
        assertEquals("使用中√", b.tvBottomPrice.text.toString())
        // the role's chat draws the user's line and the role's answer in the pink bubble's colours
        TestHost.ask("v5/vest/chat/single/completions", body = """{"aiRoleId":104,"content":"换了新气泡"}""")
        val chat = TestHost.launch(MainChatActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainChatActivity::class.java).putExtra("aiAdConfigId", "104"))
        val list = chat.findViewById<ViewGroup>(R.id.recyclerView)
        // Finds the row that shows the text, then that view's background as a GradientDrawable;
        // the result is null while the row is missing or the background is another drawable, so
        // the wait keeps polling.
        fun colour(id: Int, text: String) = (rowShowing(list, id, text)?.findViewById<View>(id)?.background as? GradientDrawable)?.color?.defaultColor
        // Both colours must match in the same poll: the user's line in tv_content and the role's
        // echoing answer in markdownText.
        assertTrue(TestHost.waitFor(15_000) {
            colour(R.id.tv_content, "换了新气泡") == Color.parseColor("#E0457B") && colour(R.id.markdownText, "你说「换了新气泡」") == Color.parseColor("#A64D79")
        })
    }
}
