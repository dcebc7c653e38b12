/*
 * Tests the front-ads screen that the splash opens when the server's configuration asks for one
 * round of front ads a day. The system property is set before the server starts, so the
 * configuration it serves carries that round. The test watches three reward ads through
 * SplashFragment's watch button, then checks that the guide opens, that the count is stored, and
 * that a second start skips the ads.
 */
package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.view.View
import com.cssky.splash.fragment.SplashFragment
import com.pelvivio.islettale.MineAreaViews
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashAdsActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // the stand-in's configuration asks for one round of front ads a day
            System.setProperty("islettale.frontAdRounds", "1")
            TestHost.startServer()
        }
    }

    private fun nextFromSplash(): Intent {
        TestHost.launch(SplashActivity::class.java)
        var next: Intent? = null
        // Allows up to 30 s for the splash to finish its start-up and start the next screen.
        assertTrue(TestHost.waitFor(30_000) { next = TestHost.nextStarted(); next != null })
        return next!!
    }

    @Test
    fun frontAdsAreWatchedThroughRewardAdsOnceAPeriodThenTheGuideOpens() {
        val next = nextFromSplash()
        assertEquals(SplashAdsActivity::class.java.name, next.component!!.className)
        // The splash passes initAllConfigSuccess as true. Launching the ads page with that same
        // intent gives it the same extras.
        assertTrue(next.getBooleanExtra("initAllConfigSuccess", false))

        val ads = TestHost.launch(SplashAdsActivity::class.java, next)
        var page: View? = null
        assertTrue(TestHost.waitFor { page = ads.supportFragmentManager.fragments.firstOrNull { it is SplashFragment }?.view; page != null })
        // The progress text starts at 0 of 3, so a round takes three ads.
        assertTrue("已观看 0 / 3" in TestHost.texts(page))
        val watch = MineAreaViews.withText(page!!, "观看广告")!!
        for (watched in 1..3) {
            // The watch button is disabled while an ad runs, so each turn waits for it to be
            // enabled again.
            assertTrue(TestHost.waitFor { watch.isEnabled })
            TestHost.beforeAd()
            // the app starts its 3 s window only once the loading dialog is up: a person taps a moment later
            TestHost.settle(800)
            watch.performClick()
            // Each finished ad raises the watched count by one.
            assertTrue(TestHost.waitFor(15_000) { "已观看 $watched / 3" in TestHost.texts(page) })
        }
        var after: Intent? = null
        assertTrue(TestHost.waitFor(15_000) { after = TestHost.nextStarted(); after != null })
        assertEquals(GuidanceActivity1::class.java.name, after!!.component!!.className)
        // After the round, FIRST_LOOK_ADS is true and KEY_USER_LOOK_COUNT is 1, matching the one
        // round a day the configuration asks for.
        assertTrue(SpUtil.getBoolean(ads, "FIRST_LOOK_ADS", false))
        assertEquals(1, SpUtil.getInt(ads, "KEY_USER_LOOK_COUNT", 0))

        // The period's one round is used: the next start goes straight on.
        assertEquals(GuidanceActivity1::class.java.name, nextFromSplash().component!!.className)
    }
}
