package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun firstLaunchSignsInAndOpensTheGuide() {
        val splash = TestHost.launch(SplashActivity::class.java)
        var next: android.content.Intent? = null
        assertTrue(TestHost.waitFor(30_000) { next = TestHost.nextStarted(); next != null })
        assertEquals(GuidanceActivity1::class.java.name, next!!.component!!.className)
        assertTrue(SpUtil.getString(splash, "TOKEN", "")!!.startsWith("stub-"))
    }
}
