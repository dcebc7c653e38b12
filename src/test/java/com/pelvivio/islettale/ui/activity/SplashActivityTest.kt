package com.pelvivio.islettale.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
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

    @Test
    fun storedTokenSignsAReturningUserInToMainAndBindsTheClipboardInvite() {
        val first = TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor(30_000) { TestHost.nextStarted() != null })
        val token = SpUtil.getString(first, "TOKEN", "")
        SpUtil.putInt(first, "GUIDANCE", 1)
        val clipboard = first.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", " AB12CD34 "))

        val again = TestHost.launch(SplashActivity::class.java)
        var next: android.content.Intent? = null
        assertTrue(TestHost.waitFor(30_000) { next = TestHost.nextStarted(); next != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        assertEquals(token, SpUtil.getString(again, "TOKEN", ""))
        assertEquals("AB12CD34", SpUtil.getString(again, "clipboard_invite_code", ""))
    }

    @Test
    fun aStoredTokenThatTheServerRefusesIsReplacedByANewSignIn() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        SpUtil.putString(app, "TOKEN", "stub-expired")
        val splash = TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor(30_000) { TestHost.nextStarted() != null })
        val token = SpUtil.getString(splash, "TOKEN", "")!!
        assertTrue(token.startsWith("stub-"))
        assertNotEquals("stub-expired", token)
    }
}
