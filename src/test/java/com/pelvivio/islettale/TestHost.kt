package com.pelvivio.islettale

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.ui.activity.SplashActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import server.StubServer

/**
 * What the tests' host provides: the server stand-in on this machine (started once, before the
 * app reads its base URL), a device ANDROID_ID, a main looper whose clock follows real time while
 * the app waits for answers, and the activities that the app starts.
 */
object TestHost {

    private var server: StubServer? = null

    /** Starts the server stand-in once and points the app at it; call it from @BeforeClass. */
    @JvmStatic
    fun startServer() {
        if (server == null) {
            server = StubServer.start(0)
            System.setProperty("islettale.baseUrl", server!!.baseUrl())
            System.setProperty("islettale.publicKey", server!!.publicKeyPem())
            System.setProperty("islettale.fontBaseUrl", server!!.baseUrl().removeSuffix("api/") + "font/")
        }
    }

    /** The device's ANDROID_ID, which Robolectric leaves unset. */
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1c0d2e9a7b3c41")
    }

    /** Runs the main looper for real time until [done] holds or [timeoutMs] passes. */
    fun waitFor(timeoutMs: Long = 10_000, done: () -> Boolean): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (done()) return true
            Thread.sleep(20)
        }
        return done()
    }

    /** Runs the main looper for [ms] of real time. */
    fun settle(ms: Long = 1_000) {
        waitFor(ms) { false }
    }

    /** Starts an activity as the system would and runs it to resumed. */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T {
        device()
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** The stand-in's plain answer to a request, as the app's account would get it. */
    fun ask(path: String, method: String = "POST", body: String = "{}"): String {
        val c = URL(System.getProperty("islettale.baseUrl") + path).openConnection() as HttpURLConnection
        c.requestMethod = method
        if (method == "POST") {
            c.doOutput = true
            c.setRequestProperty("Content-Type", "application/json")
            c.outputStream.use { it.write(body.toByteArray()) }
        }
        return c.inputStream.bufferedReader().use { it.readText() }
    }

    /** The next activity that the app asked to start, or null. */
    fun nextStarted(): Intent? = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /**
     * The state that the app's start leaves behind (sign-in, system, intimacy and unlock configuration,
     * the ad SDK), reached through the splash as on a device; the screens under test are opened after it.
     */
    fun signIn() {
        if (AppDataManager.intimacyConfigData != null && AppDataManager.unlockConfigGetAllData != null) return
        launch(SplashActivity::class.java)
        assertTrue(waitFor(30_000) { nextStarted() != null })
        while (nextStarted() != null) Unit
    }

    private var lastAd = 0L

    /**
     * The app ignores a second reward ad asked for within 3 s of the last one (a double tap);
     * a person watches one ad at a time, so a test lets that time pass before the next one.
     */
    fun beforeAd() {
        val wait = lastAd + 3_100 - System.currentTimeMillis()
        if (wait > 0) settle(wait)
        lastAd = System.currentTimeMillis()
    }

    /** The texts of the shown text views under [root], in layout order, one a line. */
    fun texts(root: View?): String {
        val out = StringBuilder()
        fun walk(v: View) {
            if (v.visibility != View.VISIBLE) return
            if (v is TextView && v.text.isNotEmpty()) out.append(v.text).append('\n')
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        root?.let { walk(it) }
        return out.toString()
    }

    /** The message that ToastUtil shows last: drawn inside the current activity's window, or a system toast. */
    fun toast(): String? {
        val decor = App.getCurrentActivity()?.window?.decorView as? ViewGroup
        val view = decor?.findViewWithTag<View>("custom_toast_view")
        return view?.findViewById<TextView>(R.id.text)?.text?.toString() ?: ShadowToast.getTextOfLatestToast()
    }
}
