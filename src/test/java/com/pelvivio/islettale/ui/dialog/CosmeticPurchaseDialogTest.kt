/*
 * Buys the second headwear on the decor page of the role with aiId 101, checking the confirm
 * dialog's text before any coins move. The coin balance is read from the server before and after
 * the purchase. The expected outcome depends on that balance. With at least 30 coins the item is
 * bought and 30 coins are taken; otherwise the shortage dialog shows and the balance is unchanged.
 */
package com.pelvivio.islettale.ui.dialog

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.harem.HaremDecorActivity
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
class CosmeticPurchaseDialogTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Returns the last dialog of the given type that is still showing, or null.
     */
    private fun <T : Dialog> showing(type: Class<T>): T? =
        ShadowDialog.getShownDialogs().lastOrNull { type.isInstance(it) && it.isShowing }?.let { type.cast(it) }

    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun buyingAHeadwearIsConfirmedFirstThenPaidInCoins() {
        TestHost.signIn()
        // as the harem's promote entry opens it, for the role in the first palace
        ask("ai/harem/join", body = """{"aiId":101}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremDecorActivity::class.java)
            .putExtra("aiId", "101").putExtra("aiName", "林晚").putExtra("extra_default_tab", 0).putExtra("palaceId", 1)
        val decor = TestHost.launch(HaremDecorActivity::class.java, intent)
        val b = decor.binding
        assertTrue(TestHost.waitFor { b.rvDecor.adapter!!.itemCount == 2 })
        // The second row may lie outside the laid-out part of the list, so the list scrolls to it
        // and waits for its holder.
        b.rvDecor.scrollToPosition(1)
        var row: View? = null
        assertTrue(TestHost.waitFor { row = b.rvDecor.findViewHolderForAdapterPosition(1)?.itemView; row != null })
        row!!.performClick()
        assertEquals("30心动币", b.tvPrice.text.toString())
        val before = balance()
        b.btnAction.performClick()
        val confirm = showing(CosmeticPurchaseDialog::class.java)!!
        assertEquals("确认花30心动币购买玉簪吗", confirm.findViewById<TextView>(R.id.tv_content).text.toString())
        confirm.findViewById<View>(R.id.tv_sure).performClick()
        assertFalse(confirm.isShowing)
        // With a balance of 120, for example, the first branch expects 90 afterwards and the row
        // to read as owned.
        if (before >= 30) {
            assertTrue(TestHost.waitFor { TestHost.toast() == "购买成功" })
            assertEquals(before - 30, balance())
            assertTrue(TestHost.waitFor { "已拥有" in TestHost.texts(b.rvDecor) })
        } else {
            // too few coins: the app's coin guide, and nothing spent
            assertTrue(TestHost.waitFor { showing(InsufficientAmountDialog::class.java) != null })
            assertEquals(before, balance())
        }
    }
}
