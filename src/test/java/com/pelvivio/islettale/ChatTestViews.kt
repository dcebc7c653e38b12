package com.pelvivio.islettale

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** What the chat tests read and do: the texts a screen shows, the unlock dialog, the stand-in's state. */
object ChatTestViews {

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
