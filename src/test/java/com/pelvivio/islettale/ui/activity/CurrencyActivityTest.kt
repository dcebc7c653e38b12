/*
 * Tests the coin store screen: the shown balance and packages, buying a normal package, the
 * first-charge package and its checkout, and the coin details link. Each test launches
 * CurrencyActivity, waits for the server's data to show, taps a package by its price text and
 * checks the intent extras sent to VipPayActivity. The second test goes on into the checkout,
 * cancels the payment and feeds the result back, so it can check that nothing changed.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.MineAreaViews.withText
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CurrencyActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun showsBalanceAndPackagesAndBuyingOpensThePayScreen() {
        val activity = TestHost.launch(CurrencyActivity::class.java)
        // The balance from the server must match the label shown as a plain number.
        val total = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        val root = activity.binding.root
        assertTrue(TestHost.waitFor { activity.binding.currencyCoin.text == "$total" && "680心动币" in TestHost.texts(root) })
        // the first-charge package of the stand-in is on offer too (never bought)
        assertTrue(TestHost.waitFor { "首充特惠" in TestHost.texts(root) })
        // withText gives null if no view shows the text; performClick is true only when a click
        // listener ran.
        assertTrue(withText(root, "6元")!!.performClick())
        // The 6-yuan package sends priceId 1, price "6", title 60心动币 and source V5_COIN.
        val pay = TestHost.nextStarted()!!
        assertEquals(VipPayActivity::class.java.name, pay.component!!.className)
        assertEquals("1", pay.getStringExtra("priceId"))
        assertEquals("6", pay.getStringExtra("price"))
        assertEquals("60心动币", pay.getStringExtra("title"))
        assertEquals("V5_COIN", pay.getStringExtra("purchaseSource"))
        activity.binding.currencyDetails.performClick()
        assertEquals(CurrencyDetailsActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }

    @Test
    fun firstChargeOpensItsCheckoutAndStaysOnOfferWhileTheBuyGiftStaysClosed() {
        val activity = TestHost.launch(CurrencyActivity::class.java)
        val root = activity.binding.root
        assertTrue(TestHost.waitFor { "首充特惠" in TestHost.texts(root) })
        // no purchase yet: no one-hour buy gift
        assertEquals("NONE", ask("v5/coin/buy-gift/qualification", "GET").getAsJsonObject("data").get("status").asString)
        assertEquals(View.GONE, activity.binding.buyGiftBanner.visibility)
        val total = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        assertTrue(withText(root, "1元")!!.performClick())
        // The first-charge checkout is started for a result, so it is read through the shadow
        // rather than through nextStarted.
        val pay = shadowOf(activity).nextStartedActivityForResult
        assertEquals(VipPayActivity::class.java.name, pay.intent.component!!.className)
        // The 1-yuan first-charge package sends priceId 11 and is tracked from first_charge, while
        // still giving 60 coins.
        assertEquals("11", pay.intent.getStringExtra("priceId"))
        assertEquals("1", pay.intent.getStringExtra("price"))
        assertEquals("60心动币", pay.intent.getStringExtra("title"))
        assertEquals("first_charge", pay.intent.getStringExtra(VipPayActivity.EXTRA_TRACK_FROM))
        // the checkout: the Alipay stand-in cancels and the user leaves unpaid
        val checkout = TestHost.launch(VipPayActivity::class.java, pay.intent)
        assertTrue(TestHost.waitFor { "支付宝" in TestHost.texts(checkout.binding.payListRv) })
        checkout.binding.payBtn.performClick()
        assertTrue(TestHost.waitFor(5_000) { TestHost.toast() == "支付已取消" })
        checkout.binding.back.performClick()
        assertTrue(TestHost.waitFor { checkout.isFinishing })
        // The checkout's result code is handed back so CurrencyActivity handles the return as it
        // would after a real checkout.
        shadowOf(activity).receiveResult(pay.intent, shadowOf(checkout).resultCode, null)
        TestHost.settle(1_000)
        // After the cancelled payment the offer is still shown, the balance is unchanged, the
        // banner stays hidden and the server still says purchased is false.
        assertTrue("首充特惠" in TestHost.texts(root))
        assertEquals("$total", activity.binding.currencyCoin.text.toString())
        assertEquals(View.GONE, activity.binding.buyGiftBanner.visibility)
        assertFalse(ask("v5/vest/first-charge/display").getAsJsonObject("data").get("purchased").asBoolean)
    }
}

