/*
 * Tests the decor screen against the test server. Each test joins roles to the harem, opens the
 * screen on a tab and palace, then taps cards and the action button. It checks state through each
 * card's price label and the server's coin balance. A card is found by its text and then climbed
 * to its list row, so taps and price reads land on the whole row. Server state carries across
 * calls: a purchase changes the balance that later reads see, so each expected balance is worked
 * out from one read taken before buying.
 */
package com.pelvivio.islettale.ui.activity.harem

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.CosmeticCoinShortDialog
import com.pelvivio.islettale.ui.dialog.CosmeticPurchaseDialog
import com.pelvivio.islettale.ui.dialog.PurchaseCurrencyDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class HaremDecorActivityTest {

    companion object {
        /**
         * Runs once per class, before any screen is launched, since every test reads and writes
         * through the server.
         */
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Opens the decor screen as the palace's promote (tab 0) and repair (tab 1) entries do, for a
     * role of the harem: 102 and 104 joined, they live in palaces 1 and 2.
     */
    private fun open(tab: Int, palaceId: Int = 1, aiId: String = "102"): HaremDecorActivity {
        // Both joins run before the launch on every open, so the screen's first load already finds
        // the role of each palace.
        for (id in listOf(102, 104)) TestHost.ask("ai/harem/join", body = """{"aiId":$id}""")
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremDecorActivity::class.java)
            .putExtra("aiId", aiId)
            .putExtra("extra_default_tab", tab).putExtra("palaceId", palaceId)
        val decor = TestHost.launch(HaremDecorActivity::class.java, intent)
        // Later lookups by name need the first load's two cards to be bound, so nothing proceeds
        // until they are.
        assertTrue(TestHost.waitFor { decor.findViewById<RecyclerView>(R.id.rvDecor).childCount == 2 })
        return decor
    }

    private fun card(decor: HaremDecorActivity, name: String): View {
        val rv = decor.findViewById<RecyclerView>(R.id.rvDecor)
        // withText returns whatever descendant shows the name, and !! fails the test if none does;
        // the loop climbs to the list's direct child, the row that takes the click and holds
        // tvPrice.
        var v: View = MineAreaViews.withText(rv, name)!!
        while (v.parent !== rv) v = v.parent as View
        return v
    }

    /**
     * The label carries either a price or a state word, so one read tells an unbought item from an
     * owned or worn one.
     */
    private fun price(decor: HaremDecorActivity, name: String) =
        card(decor, name).findViewById<TextView>(R.id.tvPrice).text.toString()

    @Test
    fun browseBothTabsAndEquipTheOwnedHeadwear() {
        val decor = open(0)
        assertEquals("30心动币", price(decor, "玉簪"))
        card(decor, "金步摇").performClick()
        assertEquals("金步摇", decor.findViewById<TextView>(R.id.tvSelectedName).text.toString())
        // For an item already owned the action puts it on at once, with no purchase dialog in
        // between.
        decor.findViewById<View>(R.id.btnAction).performClick()
        assertTrue(TestHost.waitFor { price(decor, "金步摇") == "使用中" })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "装扮成功" })
        // worn by its role: the role of the next palace does not wear it
        assertEquals("已拥有", price(open(0, palaceId = 2, aiId = "104"), "金步摇"))
        // The first screen is still open; switching its tab reloads the list with palace styles
        // and relabels the action button.
        decor.findViewById<View>(R.id.llTabPalace).performClick()
        val rv = decor.findViewById<RecyclerView>(R.id.rvDecor)
        assertTrue(TestHost.waitFor { MineAreaViews.withText(rv, "揽月宫") != null })
        assertEquals("修缮", decor.findViewById<TextView>(R.id.btnAction).text.toString())
        assertTrue(TestHost.texts(rv).contains("春华宫"))
    }

    /**
     * Reads the balance from the server, not from the screen, as a Long taken from data.totalCoin.
     */
    private fun balance() = MineAreaViews.ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun buyingWithCoinsPutsItOnAndTooFewCoinsOpensTheCoinShortFlow() {
        val decor = open(0)
        // Taken before buying so the check holds for any starting balance: from 100 coins, 70
        // should be left.
        val before = balance()
        card(decor, "玉簪").performClick()
        decor.findViewById<View>(R.id.btnAction).performClick()
        (ShadowDialog.getLatestDialog() as CosmeticPurchaseDialog).findViewById<View>(R.id.tv_sure).performClick()
        // bought for 30 coins and put on at once
        assertTrue(TestHost.waitFor { price(decor, "玉簪") == "使用中" })
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "购买成功" })
        assertEquals(before - 30, balance())
        // the 300-coin palace style is more than the user has
        decor.findViewById<View>(R.id.llTabPalace).performClick()
        assertTrue(TestHost.waitFor { MineAreaViews.withText(decor.findViewById(R.id.rvDecor), "揽月宫") != null })
        card(decor, "揽月宫").performClick()
        decor.findViewById<View>(R.id.btnAction).performClick()
        (ShadowDialog.getLatestDialog() as CosmeticPurchaseDialog).findViewById<View>(R.id.tv_sure).performClick()
        var short: CosmeticCoinShortDialog? = null
        // short is set inside the lambda; the as? cast gives null while the purchase dialog is
        // still the latest, so polling goes on until the coin-short dialog is up and showing.
        assertTrue(TestHost.waitFor { short = ShadowDialog.getLatestDialog() as? CosmeticCoinShortDialog; short?.isShowing == true })
        val left = before - 30
        // From a start of 100, left is 70 and the line must read 当前心动币 70，购买还差 230.
        assertEquals("当前心动币 $left，购买还差 ${300 - left}", short!!.findViewById<TextView>(R.id.content).text.toString())
        // recharge offers the coin packages; nothing is paid, so the style stays unbought
        short!!.findViewById<View>(R.id.tv_recharge).performClick()
        assertTrue(ShadowDialog.getLatestDialog() is PurchaseCurrencyDialog)
        // Price and balance are read again to show that opening the recharge dialog neither bought
        // the style nor spent coins.
        assertEquals("300心动币", price(decor, "揽月宫"))
        assertEquals(left, balance())
    }

    @Test
    fun withoutAPalaceNothingIsPutOn() {
        // palaceId 0: the list still loads, but putting an item on ends in a toast.
        val decor = open(0, palaceId = 0)
        card(decor, "金步摇").performClick()
        decor.findViewById<View>(R.id.btnAction).performClick()
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "宫殿信息缺失，请返回重进" })
    }
}
