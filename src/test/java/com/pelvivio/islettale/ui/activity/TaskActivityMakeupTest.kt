/*
 * Checks make-up sign-in on the task page. With day 1 of the period missed, today's sign-in is
 * claimed first, and only then do the make-up buttons replace the sign button. Watching an ad then
 * makes up day 1. day1 and balance query the server directly through ask, so statuses and coin
 * totals are checked at their source as well as on screen.
 */
package com.pelvivio.islettale.ui.activity

import android.view.View
import com.pelvivio.islettale.MineAreaViews.ask
import com.pelvivio.islettale.R
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.ui.dialog.GlobalTipDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class TaskActivityMakeupTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * The first entry of the check-in days array, which is day 1 of the period.
     */
    private fun day1() = ask("activity/checkin/info").getAsJsonObject("data").getAsJsonArray("days")[0].asJsonObject

    private fun balance() = ask("content/coin/balance").getAsJsonObject("data").get("totalCoin").asLong

    @Test
    fun theMissedDayIsMadeUpByAnAdOnceTodayIsCheckedIn() {
        TestHost.signIn()
        val a = TestHost.launch(TaskActivity::class.java)
        val b = a.binding
        // day 1 of the period was missed; today (day 2) is checked in first
        assertTrue(TestHost.waitFor { b.claimBtn.text == "立即领取" })
        assertEquals("MAKEUP", day1().get("status").asString)
        // The make-up buttons stay hidden until today has been signed in.
        assertEquals(View.GONE, b.makeupBtnLayout.visibility)
        b.claimBtn.performClick()
        var tip: GlobalTipDialog? = null
        assertTrue(TestHost.waitFor { tip = ShadowDialog.getShownDialogs().filterIsInstance<GlobalTipDialog>().lastOrNull { it.isShowing }; tip != null })
        // leftBtn closes the tip, rather than the rightBtn that doubles by ad in the rewards test.
        tip!!.findViewById<View>(R.id.leftBtn).performClick()
        // then the make-up buttons take the sign button's place
        assertTrue(TestHost.waitFor { b.makeupBtnLayout.visibility == View.VISIBLE })
        assertEquals(View.GONE, b.signBtnLayout.visibility)
        // The counter 0/1 shows that one make-up by ad is allowed.
        assertEquals("看广告补签（0/1）", b.adRetroactiveSign.text.toString())
        val before = balance()
        TestHost.beforeAd()
        b.adRetroactiveSign.performClick()
        // The make-up pays 10 coins, and the server then marks day 1 as RECEIVED.
        assertTrue(TestHost.waitFor(15_000) { TestHost.toast() == "补签成功，获得10心动币" })
        assertEquals("RECEIVED", day1().get("status").asString)
        assertEquals(before + 10, balance())
        // Once day 1 is made up, the make-up buttons hide and the claim button reads 已签到.
        assertTrue(TestHost.waitFor { b.makeupBtnLayout.visibility == View.GONE && b.claimBtn.text == "已签到" })
    }
}
