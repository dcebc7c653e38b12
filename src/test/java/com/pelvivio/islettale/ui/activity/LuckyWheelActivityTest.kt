package com.pelvivio.islettale.ui.activity

import android.os.Looper
import android.view.View
import android.widget.TextView
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.LuckyWheelPrizeDialog
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class LuckyWheelActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    private fun normal() = ask("content/luckyWheel/status", "GET").getAsJsonObject("data").getAsJsonArray("pools")[0].asJsonObject

    /**
     * Returns null when no prize dialog is showing; among several, it takes the last one shown.
     */
    private fun prize(): LuckyWheelPrizeDialog? =
        ShadowDialog.getShownDialogs().filterIsInstance<LuckyWheelPrizeDialog>().lastOrNull { it.isShowing }

    @Test
    fun drawByAdSpinsToThePrizeThatAClaimPays() {
        TestHost.signIn()
        var a = TestHost.launch(LuckyWheelActivity::class.java)
        // Starting state: no ad watched out of one, and three draws left out of three.
        assertTrue(TestHost.waitFor { a.binding.tvAdProgress.text.toString() == "看视频 0/1 今日剩余3/3次" })
        val before = balance()
        // Without this wait, the app would drop the ad request as a double tap within 3 s of the
        // previous reward ad.
        TestHost.beforeAd()
        a.binding.btnFree.performClick()
        assertTrue(TestHost.waitFor(15_000) { normal().get("usedTimes").asInt == 1 })
        // the wheel turns for 3 s before the prize shows
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3_200))
        assertTrue(TestHost.waitFor { prize() != null })
        // the prize shown is the one drawn, whichever the rates gave
        val drawn = normal()
        val name = drawn.get("pendingPrizeDisplayText").asString
        val coins = drawn.get("pendingPrizeCoin").asLong
        assertEquals(name, prize()!!.findViewById<TextView>(R.id.prizeName).text.toString())
        assertTrue(a.binding.tvAdProgress.text.contains("今日剩余2/3次"))

        // left unclaimed (back), the prize is offered again on the next visit
        prize()!!.onBackPressed()
        // Finishing first makes TestHost.launch build a fresh activity instead of reusing the
        // running one.
        a.finish()
        a = TestHost.launch(LuckyWheelActivity::class.java)
        assertTrue(TestHost.waitFor { prize() != null })
        assertEquals(name, prize()!!.findViewById<TextView>(R.id.prizeName).text.toString())
        prize()!!.findViewById<View>(R.id.tvClaim).performClick()
        assertTrue(TestHost.waitFor { TestHost.toast() == "领取成功，获得${coins}心动币" })
        assertEquals(before + coins, balance())
        assertEquals("${before + coins}", a.binding.coinCount.text.toString())
        assertEquals(false, normal().get("hasUnclaimedReward").asBoolean)
    }

    @Test
    fun memberWheelsStayClosedToANonMember() {
        val a = TestHost.launch(LuckyWheelActivity::class.java)
        assertTrue(TestHost.waitFor { a.binding.tvAdProgress.text.contains("今日剩余") })
        // Recorded before the taps, so 691 can show the locked tabs spent no draw.
        val used = normal().get("usedTimes").asInt
        for (tab in listOf(a.binding.tabDiamond, a.binding.tabSuper)) {
            tab.performClick()
            assertEquals("开通会员后可使用该转盘", a.binding.tipText.text.toString())
            assertEquals(View.VISIBLE, a.binding.ivWheelUnlock.visibility)
            a.binding.btnFree.performClick()
            // nextStarted also consumes the intent, so each tab's tap is checked on its own.
            assertEquals(VipNewActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        }
        TestHost.settle(500)
        assertEquals(used, normal().get("usedTimes").asInt)
        assertEquals(null, prize())
        a.binding.tabPrimary.performClick()
        assertEquals("每天可转3次", a.binding.tipText.text.toString())
        assertEquals(View.GONE, a.binding.ivWheelUnlock.visibility)
    }
}
