package com.pelvivio.islettale

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.startup.InitializationProvider
import com.pelvivio.islettale.ad.AdShowManager
import com.pelvivio.islettale.config.AppDataManager
import com.pelvivio.islettale.ui.activity.SplashActivity
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.junit.Assert.assertTrue
import server.StubServer

/**
 * What the tests' host provides: the server stand-in on this machine (started once, before the
 * app reads its base URL), a device as a phone reports it (an ANDROID_ID, a network, the startup
 * provider run), a main looper whose clock follows real time while the app waits for answers, and
 * the activities that the app starts.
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

    private var deviceOf: Application? = null

    /**
     * The device as a phone reports it, once per app: an ANDROID_ID, which Robolectric leaves unset;
     * an active network whose capabilities hold INTERNET and VALIDATED (Robolectric's hold neither);
     * and the manifest's startup provider (androidx.startup), which the system runs before the app and
     * Robolectric does not, so that App hears the process go to the foreground and the background.
     */
    fun device() {
        val app = RuntimeEnvironment.getApplication()
        if (deviceOf === app) return
        deviceOf = app
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "5f1c0d2e9a7b3c41")
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
    }

    /**
     * Runs the main looper for real time until [done] holds or [timeoutMs] passes; the default leaves
     * room for a slow, shared machine.
     */
    fun waitFor(timeoutMs: Long = 30_000, done: () -> Boolean): Boolean {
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

    private var singleTaskOf: Application? = null
    private val singleTask = HashMap<Class<*>, ActivityController<*>>()

    /**
     * Starts an activity as the system would and runs it to resumed; a start of a singleTask activity
     * that is running reaches that one (onNewIntent), as on a phone.
     */
    fun <T : Activity> launch(type: Class<T>, intent: Intent = Intent(RuntimeEnvironment.getApplication(), type)): T {
        device()
        val app = RuntimeEnvironment.getApplication()
        if (singleTaskOf !== app) { singleTaskOf = app; singleTask.clear() }
        val once = app.packageManager.getActivityInfo(ComponentName(app, type), 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK
        val running = singleTask[type]?.takeIf { once && !it.get().isDestroyed && !it.get().isFinishing }
        if (running != null) return type.cast(running.newIntent(intent).get())!!
        val controller = Robolectric.buildActivity(type, intent).setup()
        if (once) singleTask[type] = controller
        return controller.get()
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
        fun done() = AppDataManager.intimacyConfigData != null && AppDataManager.unlockConfigGetAllData != null
        if (done()) return
        launch(SplashActivity::class.java)
        assertTrue(waitFor { nextStarted() != null })
        // the splash moves on once signed in; the configurations that it asked for may still be on the way
        assertTrue(waitFor { done() })
        while (nextStarted() != null) Unit
    }

    /**
     * The app ignores a second reward ad asked for within 3 s of the last one (a double tap);
     * a person watches one ad at a time, so a test lets that time pass, counted from the last reward
     * ad that the app itself asked for, before the next one.
     */
    fun beforeAd() {
        val last = AdShowManager::class.java.getDeclaredField("lastRewardAdRequestTime").apply { isAccessible = true }
        waitFor { System.currentTimeMillis() - last.getLong(null) > 3_100 }
    }

    /**
     * Until [done] holds, watches the ad in each unlock dialog that shows (its "look ads" button), as a
     * person would; a dialog that [done] waits for is left as it shows.
     */
    fun unlockUntil(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        val tapped = HashSet<Any>()
        return waitFor(timeoutMs) {
            done() || run {
                val d = ShadowDialog.getLatestDialog()
                val look = d?.findViewById<View>(R.id.lookAds)
                if (d != null && d.isShowing && look?.visibility == View.VISIBLE && tapped.add(d)) {
                    assertInWindow(look)
                    beforeAd() // ads are some seconds apart
                    look.performClick()
                }
                false
            }
        }
    }

    /** Fails unless [v] is laid out wholly inside its window, where a person can see and tap it. */
    fun assertInWindow(v: View) {
        shadowOf(Looper.getMainLooper()).idle()
        val at = IntArray(2).also { v.getLocationInWindow(it) }
        val window = v.rootView
        val where = "${v.resources.getResourceEntryName(v.id)} at ${at[0]},${at[1]} ${v.width}x${v.height}"
        assertTrue("$where in ${window.width}x${window.height}",
            v.width > 0 && v.height > 0 && at[0] >= 0 && at[1] >= 0 &&
                at[0] + v.width <= window.width && at[1] + v.height <= window.height)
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
