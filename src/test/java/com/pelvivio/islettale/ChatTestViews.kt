package com.pelvivio.islettale

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.net.HttpURLConnection
import java.net.URL

/** What the chat tests read and do: the texts a screen shows, the stand-in's state. */
object ChatTestViews {

    fun texts(v: View?): String = when (v) {
        is TextView -> v.text.toString() + "\n"
        is ViewGroup -> (0 until v.childCount).joinToString("") { texts(v.getChildAt(it)) }
        else -> ""
    }

    /** The stand-in's answer to a plain JSON POST, as the app's account would see it. */
    fun post(path: String, json: String): String {
        val c = URL(System.getProperty("islettale.baseUrl") + path).openConnection() as HttpURLConnection
        c.requestMethod = "POST"
        c.doOutput = true
        c.setRequestProperty("Content-Type", "application/json")
        c.outputStream.use { it.write(json.toByteArray()) }
        return c.inputStream.bufferedReader().use { it.readText() }
    }
}
