package com.pelvivio.islettale.ui.activity

import android.content.Intent
import android.widget.TextView
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class VestForceGuideActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /** How many home-gate answers that keep the guide the app has read. */
    private fun gatesKeepingTheGuide() =
        ShadowLog.getLogsForTag("VestGateManager").count { "needForceGuide=true" in it.msg }

    @Test
    fun theSplashLeadsToTheGuideWhichStaysUntilPaidAndThenOpensMain() {
        // the stand-in's home gate asks for the force guide while the user is not a member
        System.setProperty("islettale.forceGuide", "true")
        try {
            TestHost.launch(SplashActivity::class.java)
            var next: Intent? = null
            assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
            assertEquals(VestForceGuideActivity::class.java.name, next!!.component!!.className)
            val controller = Robolectric.buildActivity(VestForceGuideActivity::class.java, next).setup()
            val guide = controller.get()

            guide.onBackPressedDispatcher.onBackPressed()
            assertFalse(guide.isFinishing)

            // a picture and a labelled button that a finger can hit
            TestHost.settle(200)
            assertTrue(guide.binding.guideImage.drawable != null && guide.binding.guideImage.height > 0)
            assertEquals("开通会员", (guide.binding.enterButton as TextView).text.toString())
            assertTrue(guide.binding.enterButton.height >= 44 * guide.resources.displayMetrics.density)
            guide.binding.enterButton.performClick()
            val vip = TestHost.nextStarted()!!
            assertEquals(VipNewActivity::class.java.name, vip.component!!.className)
            assertTrue(vip.getBooleanExtra("vest_from_force_guide", false))

            // Back from the membership page unpaid: the gate is asked again and the guide stays.
            val before = gatesKeepingTheGuide()
            controller.pause().stop().restart().resume()
            assertTrue(TestHost.waitFor { gatesKeepingTheGuide() > before })
            assertNull(TestHost.nextStarted())
            assertFalse(guide.isFinishing)

            // Once the user is a member (the test's own act: the gate no longer asks), main opens.
            System.clearProperty("islettale.forceGuide")
            controller.pause().stop().restart().resume()
            assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
            assertEquals(MainActivity::class.java.name, next!!.component!!.className)
            assertTrue(guide.isFinishing)
        } finally {
            System.clearProperty("islettale.forceGuide")
        }
    }
}
