package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TaskActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    // the period began the day before, which was missed: today is day 2
    private fun today() = ask("activity/checkin/info").getAsJsonObject("data").getAsJsonArray("days")[1].asJsonObject

    @Test
    fun checkInMarksTheDayAndCreditsCoins() {
        val activity = TestHost.launch(TaskActivity::class.java)
        val claim = activity.binding.claimBtn
        assertTrue(TestHost.waitFor { claim.text == "立即领取" || claim.text == "已签到" })
        if (claim.text == "立即领取") {
            assertEquals("TODAY", today().get("status").asString)
            claim.performClick()
            assertTrue(TestHost.waitFor { claim.text == "已签到" })
        }
        assertFalse(claim.isEnabled)
        assertEquals("RECEIVED", today().get("status").asString)
        val total = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong
        assertTrue(TestHost.waitFor { activity.binding.coinCount.text == "$total" })
    }

    @Test
    fun entriesOpenTheirScreens() {
        val activity = TestHost.launch(TaskActivity::class.java)
        activity.binding.luckyWheel.performClick()
        assertEquals(LuckyWheelActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        activity.binding.adventure.performClick()
        assertEquals(AdventureActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        activity.binding.share.performClick()
        assertEquals(FeedbackActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
        activity.binding.openVipBtn.performClick()
        assertEquals(VipNewActivity::class.java.name, TestHost.nextStarted()!!.component!!.className)
    }
}
