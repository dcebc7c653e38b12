package com.pelvivio.islettale

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import java.io.File
import java.io.PrintStream
import java.time.Duration
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import server.StubServer

/**
 * Starts the app as its host would: the server stand-in on this machine, then (through
 * Robolectric) App and the manifest's launcher activity, and then each activity that the app
 * itself starts, for as long as the app's own flow goes on. It writes a screenshot of each screen
 * that it reaches under target/screens and prints which screens those were; the app's log goes to
 * target/start-log.txt. It asserts nothing:
 * run it with `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class AppStart {

    companion object {
        private lateinit var server: StubServer

        @BeforeClass
        @JvmStatic
        fun startServer() {
            server = StubServer.start(Integer.getInteger("islettale.serverPort", 0))
            System.setProperty("islettale.baseUrl", server.baseUrl())
            System.setProperty("islettale.publicKey", server.publicKeyPem())
            System.setProperty("islettale.fontBaseUrl", server.baseUrl().removeSuffix("api/") + "font/")
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
        }
    }

    private val screens = File("target/screens").apply { deleteRecursively(); mkdirs() }
    private val running = ArrayList<ActivityController<out Activity>>()
    private var shot = 0

    @Test
    fun start() {
        ShadowLog.stream = PrintStream(File("target/start-log.txt"))
        val app = RuntimeEnvironment.getApplication()
        // A device has an ANDROID_ID and a network, and runs the startup provider before the app;
        // Robolectric's does none of that until the host does it.
        TestHost.device()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)
            ?: error("the manifest names no launcher activity")
        open(launch)
        val seconds = Integer.getInteger("islettale.startSeconds", 60)
        val end = System.currentTimeMillis() + seconds * 1000L
        var quiet = 0
        while (System.currentTimeMillis() < end && quiet < 300) {
            // The main looper's clock follows the real one, so the app's delays run out.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val next = shadowOf(app).nextStartedActivity
            when {
                next != null -> { open(next); quiet = 0 }
                running.lastOrNull()?.get()?.isFinishing == true -> { close(); quiet = 0 }
                quiet == 40 && tapWhereThePersonWouldGoOn() -> quiet = 0
                else -> { Thread.sleep(50); quiet++ }
            }
        }
        running.lastOrNull()?.let { screenshot(it.get()) }
        println("Screens reached: " + screens.list()?.sorted()?.joinToString())
    }

    /**
     * The first-launch guide waits for the person; like a person who wants the app itself, the
     * host taps its skip button once the guide has settled.
     */
    private fun tapWhereThePersonWouldGoOn(): Boolean {
        val activity = running.lastOrNull()?.get() ?: return false
        val skip = when (activity.javaClass.simpleName) {
            "GuidanceActivity1", "GuidanceActivity2" -> activity.findViewById<View>(R.id.jump_btn)
            else -> null
        } ?: return false
        println("Tapping skip on ${activity.javaClass.simpleName}")
        screenshot(activity)
        return skip.performClick()
    }

    /** Starts an activity that the app asked for, as the system would, above the current one. */
    private fun open(intent: Intent) {
        val component = intent.component ?: intent.resolveActivity(RuntimeEnvironment.getApplication().packageManager)
        if (component == null) {
            println("No activity here handles $intent")
            return
        }
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(component.className) as Class<out Activity>
        val app = RuntimeEnvironment.getApplication()
        val at = running.indexOfLast { it.get().javaClass == type }
        if (at >= 0 && app.packageManager.getActivityInfo(component, 0).launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
            // A singleTask activity that is running gets the intent (onNewIntent); those above it end.
            val top = running.last()
            screenshot(top.get())
            top.pause()
            while (running.size > at + 1) running.removeAt(running.size - 1).let { if (it === top) it.stop().destroy() else it.destroy() }
            val target = running[at]
            if (target === top) target.newIntent(intent).resume() else target.newIntent(intent).restart().resume()
            shadowOf(Looper.getMainLooper()).idle()
            screenshot(target.get())
            return
        }
        running.lastOrNull()?.let { screenshot(it.get()); it.pause().stop() }
        val controller = Robolectric.buildActivity(type, intent).setup()
        running.add(controller)
        shadowOf(Looper.getMainLooper()).idle()
        screenshot(controller.get())
    }

    /** Ends the activity that finished, and brings back the one below it. */
    private fun close() {
        val finished = running.removeAt(running.size - 1)
        finished.pause().stop().destroy()
        running.lastOrNull()?.restart()?.resume()
    }

    private fun screenshot(activity: Activity) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val name = String.format("%02d-%s.png", ++shot, activity.javaClass.simpleName)
        File(screens, name).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
