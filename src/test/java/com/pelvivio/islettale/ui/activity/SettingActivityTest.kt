/*
 * Checks that the settings page's customer-service, personal-information and third-party rows each
 * start WebActivity with the expected url and title, and that back finishes the page. The splash
 * runs first because it loads the configuration that holds the customer-service address.
 */
package com.pelvivio.islettale.ui.activity

import com.pelvivio.islettale.TestHost
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    @Test
    fun customerServiceAndTheTwoListsOpenTheirWebPages() {
        // The start loads the configuration that names the customer-service page.
        TestHost.launch(SplashActivity::class.java)
        // The splash starting its next screen, within 30 s, is the sign that the configuration has
        // been loaded.
        assertTrue(TestHost.waitFor(30_000) { TestHost.nextStarted() != null })
        val settings = TestHost.launch(SettingActivity::class.java)

        settings.binding.feedbackLayout.performClick()
        val service = TestHost.nextStarted()!!
        assertEquals(WebActivity::class.java.name, service.component!!.className)
        // The customer-service address points at the local test server on whatever port it took,
        // with the path /help.
        assertTrue(service.getStringExtra("url")!!.matches(Regex("http://127\\.0\\.0\\.1:\\d+/help")))
        assertEquals("在线客服", service.getStringExtra("title"))

        settings.binding.privacyLayout.performClick()
        val privacy = TestHost.nextStarted()!!
        assertEquals(WebActivity::class.java.name, privacy.component!!.className)
        assertEquals("APP个人信息收集清单", privacy.getStringExtra("title"))
        // The two list pages open fixed URLs taken from the configuration, each with its own
        // title.
        assertEquals("https://userinfo.example/", privacy.getStringExtra("url"))

        settings.binding.thirdPartyLayout.performClick()
        val thirdParty = TestHost.nextStarted()!!
        assertEquals("第三方共享清单", thirdParty.getStringExtra("title"))
        assertEquals("https://thirdparty.example/", thirdParty.getStringExtra("url"))

        settings.binding.back.performClick()
        // Back finishes the settings page.
        assertTrue(settings.isFinishing)
    }
}
