package com.pelvivio.islettale

import android.content.Intent
import com.pelvivio.islettale.common.utils.SpUtil
import com.pelvivio.islettale.service.KeepAliveService
import com.pelvivio.islettale.ui.activity.MainActivity
import com.pelvivio.islettale.ui.activity.SplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/** The app's start and its moves between the foreground and the background (one test: one process). */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            // the stand-in's configuration turns the timed interstitial on, every 1.5 s
            System.setProperty("islettale.intersIntervalMs", "1500")
            TestHost.startServer()
        }
    }

    /** How many [path] requests naming [value] the app has sent to the stand-in since the log was cleared. */
    private fun sent(path: String, value: String) = ShadowLog.getLogsForTag("RequestCurl").count {
        it.msg.contains("/api/$path") && it.msg.contains("\"$value\"")
    }

    private fun adRecords(trigger: String) = sent("AD/syncAdRecord", trigger)

    @Test
    fun backFromTheBackgroundShowsTheInterstitialRestartsTheTimerAndKeepsTheServiceAlive() {
        val app = RuntimeEnvironment.getApplication()
        SpUtil.putInt(app, "GUIDANCE", 1)
        TestHost.device()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
        splash.pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // In the foreground the timer shows its interstitial on the main screen.
        assertTrue(TestHost.waitFor { adRecords("AITimeInters") > 0 })

        // In the background the timer stops.
        main.pause().stop()
        assertTrue(TestHost.waitFor { sent("behavior/add", "AIAppBackground") > 0 })
        TestHost.settle(500)
        ShadowLog.clear()
        while (shadowOf(app).nextStartedService != null) Unit
        TestHost.settle(3_000)
        assertEquals(0, adRecords("AITimeInters"))

        // Back in the foreground: the "returned to app" interstitial, the timer again, the keep-alive service.
        main.restart().resume()
        assertTrue(TestHost.waitFor { sent("behavior/add", "AIAppReception") > 0 })
        assertTrue(TestHost.waitFor { adRecords("AIgroundReturnShowInters") > 0 })
        assertTrue(TestHost.waitFor { adRecords("AITimeInters") > 0 })
        assertEquals(KeepAliveService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}
