/*
 * Robolectric tests of the splash start-up. They cover a first sign-in that opens the guide,
 * sign-in on a device with no Android ID, a stored token that takes a returning user to
 * MainActivity and saves the clipboard invite code, a refused token being replaced, the first
 * role's greeting, and retrying while the network is down. Each test reads where the splash goes
 * from the next started intent, and reads the token from SpUtil's TOKEN key. logins counts the
 * login requests logged under the RequestCurl tag, so a test can tell one sign-in from two.
 */
package com.pelvivio.islettale.ui.activity

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.provider.Settings
import com.pelvivio.islettale.TestHost
import com.pelvivio.islettale.common.utils.IMEIUtils
import com.pelvivio.islettale.common.utils.SpUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.pelvivio.islettale.MineAreaViews
import org.junit.Assert.assertNull
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowNetworkInfo

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {

    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() = TestHost.startServer()
    }

    /**
     * Counts the log lines under the RequestCurl tag whose message contains the login path.
     */
    private fun logins() = ShadowLog.getLogsForTag("RequestCurl").count { "/api/login/new/login" in it.msg }

    @Test
    fun firstLaunchSignsInOnceAndOpensTheGuide() {
        val splash = TestHost.launch(SplashActivity::class.java)
        var next: Intent? = null
        assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
        assertEquals(GuidanceActivity1::class.java.name, next!!.component!!.className)
        assertNotEquals("网络未连接", TestHost.toast())
        // Tokens issued by the test server begin with stub-.
        assertTrue(SpUtil.getString(splash, "TOKEN", "")!!.startsWith("stub-"))
        // The device id's 3-s timeout has run out by now: it must not sign in a second time.
        assertFalse(TestHost.waitFor(5_000) { logins() > 1 })
        assertEquals(1, logins())
    }

    @Test
    fun aDeviceWithoutAnAndroidIdStillSignsIn() {
        // TestHost.device() is called before the Android ID is cleared.
        TestHost.device()
        val app = RuntimeEnvironment.getApplication()
        // Removes ANDROID_ID and resets IMEIUtils.uuid to null, so sign-in has to run with neither
        // value present.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, null)
        IMEIUtils.uuid = null
        val splash = TestHost.launch(SplashActivity::class.java)
        var next: android.content.Intent? = null
        assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
        assertEquals(GuidanceActivity1::class.java.name, next!!.component!!.className)
        assertTrue(SpUtil.getString(splash, "TOKEN", "")!!.startsWith("stub-"))
    }

    @Test
    fun storedTokenSignsAReturningUserInToMainAndBindsTheClipboardInvite() {
        val first = TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor { TestHost.nextStarted() != null })
        val token = SpUtil.getString(first, "TOKEN", "")
        // Setting GUIDANCE to 1 marks the guide as seen, so the second launch goes to MainActivity
        // instead of GuidanceActivity1.
        SpUtil.putInt(first, "GUIDANCE", 1)
        val clipboard = first.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The invite code is placed on the clipboard with spaces around it. The value stored
        // afterwards is the trimmed code.
        clipboard.setPrimaryClip(ClipData.newPlainText("invite", " ST020101 "))

        val again = TestHost.launch(SplashActivity::class.java)
        var next: android.content.Intent? = null
        assertTrue(TestHost.waitFor { next = TestHost.nextStarted(); next != null })
        assertEquals(MainActivity::class.java.name, next!!.component!!.className)
        // The returning launch keeps the same token, so no new one was issued.
        assertEquals(token, SpUtil.getString(again, "TOKEN", ""))
        assertTrue(TestHost.waitFor { SpUtil.getString(again, "clipboard_invite_code", "") == "ST020101" })
    }

    @Test
    fun aStoredTokenThatTheServerRefusesIsReplacedByANewSignIn() {
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        // A stored token that the server refuses. After the launch, a different stub- token must
        // have replaced it.
        SpUtil.putString(app, "TOKEN", "stub-expired")
        val splash = TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor { TestHost.nextStarted() != null })
        val token = SpUtil.getString(splash, "TOKEN", "")!!
        assertTrue(token.startsWith("stub-"))
        assertNotEquals("stub-expired", token)
    }

    @Test
    fun signInTriggersTheFirstRolesGreeting() {
        val splash = TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor { TestHost.nextStarted() != null })
        // After sign-in the view model reports the greeting trigger as true. The message list then
        // shows role 101 with the greeting as its last message.
        assertTrue(TestHost.waitFor { splash.viewModel.greetingTriggerResult.value == true })
        // Asks the server directly for the message list and picks the record with aiId 101.
        val first = MineAreaViews.ask("content/message/list")["data"].asJsonObject["records"].asJsonArray
            .map { it.asJsonObject }.first { it["aiId"].asInt == 101 }
        assertEquals("你来啦？我给你留了位置。", first["lastMessage"].asJsonObject["text"].asString)
    }

    @Test
    fun withoutNetworkTheSplashWaitsAndRetriesUntilTheNetworkIsBack() {
        TestHost.device()
        val app = org.robolectric.RuntimeEnvironment.getApplication()
        val cm = app.getSystemService(ConnectivityManager::class.java)
        // Keeps the current network, its capabilities and its info, so they can be restored below.
        val network = cm.activeNetwork
        val capabilities = cm.getNetworkCapabilities(network)
        val info = cm.activeNetworkInfo
        // Null capabilities and a DISCONNECTED Wi-Fi info make the device look offline to the app.
        shadowOf(cm).setNetworkCapabilities(network, null)
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED))

        TestHost.launch(SplashActivity::class.java)
        assertTrue(TestHost.waitFor { TestHost.toast() == "网络未连接" })
        // Even 2.5 s after the toast, no screen has been started while offline.
        TestHost.settle(2_500)
        assertNull(TestHost.nextStarted())

        // Restores the saved network state, which lets the pending retry succeed.
        shadowOf(cm).setNetworkCapabilities(network, capabilities)
        shadowOf(cm).setActiveNetworkInfo(info)
        var next: android.content.Intent? = null
        // on the next retry (2 s), well before the five retries (10 s) would run out
        assertTrue(TestHost.waitFor(5_000) { next = TestHost.nextStarted(); next != null })
        assertEquals(GuidanceActivity1::class.java.name, next!!.component!!.className)
    }
}
