package com.pelvivio.islettale.ui.activity

import android.widget.TextView
import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class VestForceGuideActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun backStaysAndTheGuideLeadsToMembershipThenMainOnceTheGateOpens() {
        TestHost.device()
        val controller = Robolectric.buildActivity(VestForceGuideActivity::class.java).setup()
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

        // Back from the membership page: the stand-in's home gate no longer forces the guide.
        controller.pause().stop().restart().resume()
        var next: android.content.Intent? = null
        assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertTrue(guide.isFinishing)
    }
}
