package com.pelvivio.islettale

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
                TestHost.beforeAd()
                look.performClick()
            }
            done()
        }
    }

    /** The row of [list] whose view [id] shows [text] (it and each container above it shown), or null. */
    fun rowShowing(list: ViewGroup, id: Int, text: String): View? = (0 until list.childCount).map { list.getChildAt(it) }
        .firstOrNull { row -> row.findViewById<TextView>(id)?.let { it.isShown && it.text.contains(text) } == true }

    /** Whether [view] lies wholly inside the part of [list] that is on screen. */
    fun insideVisibleArea(list: View, view: View): Boolean {
        val area = Rect()
        val bounds = Rect()
        return list.getGlobalVisibleRect(area) && view.getGlobalVisibleRect(bounds) && area.contains(bounds)
    }

    fun post(path: String, json: String): String = TestHost.ask(path, body = json)
}
