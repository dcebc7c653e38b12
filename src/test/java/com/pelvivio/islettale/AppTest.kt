package com.pelvivio.islettale

import android.content.Intent
import androidx.startup.InitializationProvider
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
        // The system runs the app's startup provider (androidx.startup) before the app starts; this
        // host does not, so the test does its part: the process lifecycle that App observes.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        SpUtil.putInt(app, "GUIDANCE", 1)
        TestHost.device()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup()
        var next: Intent? = null
        assertTrue(TestHost.waitFor(30_000) { next = TestHost.nextStarted(); next != null })
        splash.pause().stop().destroy()
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup()
        // In the foreground the timer shows its interstitial on the main screen.
        assertTrue(TestHost.waitFor(8_000) { adRecords("AITimeInters") > 0 })

        // In the background the timer stops.
        main.pause().stop()
        assertTrue(TestHost.waitFor(3_000) { sent("behavior/add", "AIAppBackground") > 0 })
        TestHost.settle(500)
        ShadowLog.clear()
        while (shadowOf(app).nextStartedService != null) Unit
        TestHost.settle(3_000)
        assertEquals(0, adRecords("AITimeInters"))

        // Back in the foreground: the "returned to app" interstitial, the timer again, the keep-alive service.
        main.restart().resume()
        assertTrue(TestHost.waitFor(3_000) { sent("behavior/add", "AIAppReception") > 0 })
        assertTrue(TestHost.waitFor(5_000) { adRecords("AIgroundReturnShowInters") > 0 })
        assertTrue(TestHost.waitFor(5_000) { adRecords("AITimeInters") > 0 })
        assertEquals(KeepAliveService::class.java.name, shadowOf(app).nextStartedService?.component?.className)
    }
}
