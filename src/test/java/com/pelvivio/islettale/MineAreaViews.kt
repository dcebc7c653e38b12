package com.pelvivio.islettale

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser

/** What the mine, VIP, coin and task tests read off the screen, and ask the server stand-in. */
object MineAreaViews {

    /** The shown view whose text is [text] (or contains it), to tap like a person. */
    fun withText(root: View, text: String, exact: Boolean = true): View? {
        if (root.visibility != View.VISIBLE) return null
        if (root is TextView && (if (exact) root.text.toString() == text else root.text.contains(text))) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) withText(root.getChildAt(i), text, exact)?.let { return it }
        return null
    }

    /** The stand-in's answer (the envelope's data) to a plain request. */
    fun ask(path: String, method: String = "POST", body: String = "{}"): JsonObject =
        JsonParser.parseString(TestHost.ask(path, method, body)).asJsonObject
}
