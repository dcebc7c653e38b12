/*
 * Drives the backpack screen through buying, wearing and taking off an avatar frame, against the
 * test server that is started once for the class. Each step is checked twice: in the detail views,
 * and in the server's inventory, coin balance and catalog answers. The steps share one activity
 * and must run in this order, because the second frame fails to sell only when too few coins are
 * left after the first purchase.
 */
package com.pelvivio.islettale.ui.activity

import android.app.Dialog
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class BackpackActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Lists the cosmetic codes the server reports as owned, so after a single purchase the result
     * is a one-element list.
     */
    private fun inventory() = ask("v5/cosmetic/inventory").getAsJsonArray("data").map { it.asJsonObject.get("cosmeticCode").asString }

    /**
     * Reads the coin total as a Long, so the test can compare a before-and-after difference
     * instead of a fixed starting balance.
     */
    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun theFramePickedIsBoughtAndWornAndTooFewCoinsOpenTheCoinScreen() {
        val activity = TestHost.launch(BackpackActivity::class.java)
        val list = activity.binding.recyclerView
        assertTrue(TestHost.waitFor { list.childCount == 2 })
        // Finds a row by its shown name rather than its position, and throws
        // NoSuchElementException if no row shows that name.
        fun frame(name: String) = (0 until list.childCount).map { list.getChildAt(it) }.first { name in TestHost.texts(it) }
        // the second frame of the list, for 30 of the new user's 50 coins
        frame("月光头像框").performClick()
        assertEquals("月光头像框", activity.binding.tvDetailName.text.toString())
        assertEquals("30心动币", activity.binding.tvDetailPrice.text.toString())
        assertEquals("购买", activity.binding.tvEquip.text.toString())
        // Read just before buying: with 50 coins here, the 30-coin frame must leave 20.
        val coins = balance()
        activity.binding.btnEquip.performClick()
        assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "装扮" })
        assertEquals(listOf("FRAME_MOON"), inventory())
        assertEquals(coins - 30, balance())
        assertEquals("已拥有", activity.binding.tvDetailPrice.text.toString())
        // The same button toggles its label: 装扮 after buying, 取消装扮 once worn, then 装扮 again.
        activity.binding.btnEquip.performClick()
        assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "取消装扮" })
        // Keeps only the catalog items flagged equipped, so the server, not just the label, must
        // record the frame as worn.
        val worn = ask("v5/cosmetic/catalog").getAsJsonObject("data").getAsJsonArray("items")
            .filter { it.asJsonObject.get("equipped").asBoolean }.map { it.asJsonObject.get("cosmeticCode").asString }
        assertEquals(listOf("FRAME_MOON"), worn)
        activity.binding.btnEquip.performClick()
        assertTrue(TestHost.waitFor { activity.binding.tvEquip.text == "装扮" })
        // the 100-coin frame is more than is left: the coin-short guide, whose button opens the coin screen
        frame("星光头像框").performClick()
        assertEquals("星光头像框", activity.binding.tvDetailName.text.toString())
        activity.binding.btnEquip.performClick()
        assertTrue(TestHost.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog: Dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<android.view.View>(R.id.button).performClick()
        assertEquals(CurrencyActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        // The failed attempt must leave the inventory as it was, holding only the first frame.
        assertEquals(listOf("FRAME_MOON"), inventory())
    }
}
