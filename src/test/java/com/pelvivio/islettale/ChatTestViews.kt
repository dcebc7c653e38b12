package com.pelvivio.islettale

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvivio.islettale.data.repository.SystemRepository
import kotlinx.coroutines.runBlocking
import org.robolectric.shadows.ShadowDialog

/** What the chat tests read and do: the texts a screen shows, the unlock dialog, the stand-in's state. */
object ChatTestViews {

    fun texts(v: View?): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** What the splash does before any chat opens: starts the ad SDK and loads the intimacy stages. */
    fun startedAsTheSplashLeavesIt() {
        TestHost.device()
        App.instance.initADSDK {}
        runBlocking { SystemRepository().getAiIntimacy() }
        TestHost.waitFor { App.initAdSdkSuccess }
    }

    /** Waits for [done]; when the unlock dialog asks first, watches its video (the ad stand-in) once. */
    fun unlockThenWait(timeoutMs: Long = 20_000, done: () -> Boolean): Boolean {
        var clicked = false
        return TestHost.waitFor(timeoutMs) {
            val d = ShadowDialog.getLatestDialog()
            val look = d?.findViewById<View>(com.pelvivio.islettale.R.id.lookAds)
            if (!clicked && d != null && d.isShowing && look != null) {
                clicked = true
                look.performClick()
            }
            done()
        }
    }

    /** The stand-in's answer to a plain JSON POST, as the app's account would see it. */
    fun post(path: String, json: String): String = TestHost.ask(path, body = json)
}
