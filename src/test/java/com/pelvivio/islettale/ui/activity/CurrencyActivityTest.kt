package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.MineAreaViews.withText
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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
        val total = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        val root = activity.binding.root
        assertTrue(TestHost.waitFor { activity.binding.currencyCoin.text == "$total" && "680心动币" in TestHost.texts(root) })
        // the first-charge package of the stand-in is on offer too (never bought)
        assertTrue(TestHost.waitFor { "首充特惠" in TestHost.texts(root) })
        assertTrue(withText(root, "6元")!!.performClick())
        val pay = TestHost.nextStarted()!!
        assertEquals(VipPayActivity::class.java.name, pay.component!!.className)
        assertEquals("1", pay.getStringExtra("priceId"))
        assertEquals("6", pay.getStringExtra("price"))
        assertEquals("60心动币", pay.getStringExtra("title"))
        assertEquals("V5_COIN", pay.getStringExtra("purchaseSource"))
        activity.binding.currencyDetails.performClick()
        assertEquals(CurrencyDetailsActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
