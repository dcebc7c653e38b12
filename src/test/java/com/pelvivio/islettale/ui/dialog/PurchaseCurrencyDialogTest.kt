/*
 * Walks from a palace style the user cannot afford to the coin packages and a cancelled payment.
 * On the decor page of the role with aiId 102, the palace tab's 300-coin style is chosen,
 * confirmed and refused for too few coins. The shortage dialog's recharge button opens the package
 * grid, and each price button is checked to lie inside its cell. Buying the first package starts
 * the pay page for result. Its cancelled result is fed back to the decor page, and both the
 * balance and the unbought price must stay as they were.
 */
package com.pelvivio.islettale.ui.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.activity.VipPayActivity
import com.pelvivio.islettale.ui.activity.harem.HaremDecorActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PurchaseCurrencyDialogTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun coinsShortOfAPalaceStyleOfferPackagesWhosePaymentStaysUnpaid() {
        TestHost.signIn()
        // as the palace's promote entry opens it; the 300-coin palace style costs more than the user has
        val intent = Intent(RuntimeEnvironment.getApplication(), HaremDecorActivity::class.java)
            .putExtra("aiId", "102").putExtra("aiName", "沈知意").putExtra("extra_default_tab", 0).putExtra("palaceId", 1)
        val decor = TestHost.launch(HaremDecorActivity::class.java, intent)
        val rv = decor.findViewById<RecyclerView>(R.id.rvDecor)
        assertTrue(TestHost.waitFor { rv.childCount == 2 })
        decor.findViewById<View>(R.id.llTabPalace).performClick()
        assertTrue(TestHost.waitFor { MineAreaViews.withText(rv, "揽月宫") != null })
        val before = balance()
        // The shortage path below needs a balance under the style's 300 coins.
        assertTrue(before < 300)
        var card: View = MineAreaViews.withText(rv, "揽月宫")!!
        // The matching text view is climbed up to the list's direct child, which is the card that
        // takes the click.
        while (card.parent !== rv) card = card.parent as View
        card.performClick()
        decor.findViewById<View>(R.id.btnAction).performClick()
        (ShadowDialog.getLatestDialog() as CosmeticPurchaseDialog).findViewById<View>(R.id.tv_sure).performClick()
        var short: CosmeticCoinShortDialog? = null
        assertTrue(TestHost.waitFor { short = ShadowDialog.getLatestDialog() as? CosmeticCoinShortDialog; short?.isShowing == true })
        short!!.findViewById<View>(R.id.tv_recharge).performClick()
        val packages = (ShadowDialog.getLatestDialog() as PurchaseCurrencyDialog).findViewById<RecyclerView>(R.id.recyclerView)
        assertTrue(TestHost.waitFor { packages.childCount > 0 })
        // each package's price, which buys it, lies inside its cell of the grid
        for (i in 0 until packages.childCount) {
            val cell = packages.getChildAt(i)
            val price = cell.findViewById<View>(R.id.tv_price)
            // left takes the x of a view's window position. For example, a cell at x 40 with width
            // 300 requires the price to end by x 340.
            fun left(v: View) = IntArray(2).also { v.getLocationInWindow(it) }[0]
            assertTrue(left(price) + price.width <= left(cell) + cell.width)
        }
        val coin = packages.getChildAt(0).findViewById<TextView>(R.id.tv_coin).text.toString()
        packages.getChildAt(0).findViewById<View>(R.id.tv_price).performClick()
        // the package goes to the pay screen as coins
        val started = shadowOf(decor).nextStartedActivityForResult
        assertEquals(VipPayActivity::class.java.name, started.intent.component!!.className)
        assertEquals("V5_COIN", started.intent.getStringExtra("purchaseSource"))
        val pay = TestHost.launch(VipPayActivity::class.java, started.intent)
        // The pay page's title is the coin text of the package bought.
        assertEquals(coin, pay.binding.titleTv.text.toString())
        assertTrue(TestHost.waitFor { "支付宝" in TestHost.texts(pay.binding.payListRv) })
        pay.binding.payBtn.performClick()
        // the Alipay stand-in answers cancelled: no coins come, and back returns to the style unbought
        assertTrue(TestHost.waitFor(3_000) { TestHost.toast() == "支付已取消" })
        pay.binding.back.performClick()
        assertTrue(TestHost.waitFor { pay.isFinishing })
        // The pay page's result code and intent are handed back to the decor page as its activity
        // result, as the system would do on return.
        shadowOf(decor).receiveResult(started.intent, shadowOf(pay).resultCode, shadowOf(pay).resultIntent)
        assertFalse(TestHost.toast() == "心动币已到账")
        assertEquals(before, balance())
        assertTrue(TestHost.texts(rv).contains("300心动币"))
    }
}
