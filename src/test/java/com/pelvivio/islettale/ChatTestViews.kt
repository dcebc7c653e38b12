package com.pelvivio.islettale

import android.view.View
import org.robolectric.shadows.ShadowDialog

/** What the chat tests read and do: the texts a screen shows, the unlock dialog, the stand-in's state. */
object ChatTestViews {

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

    fun post(path: String, json: String): String = TestHost.ask(path, body = json)
}
