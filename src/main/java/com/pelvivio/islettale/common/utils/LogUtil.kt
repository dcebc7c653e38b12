package com.pelvivio.islettale.common.utils

import android.util.Log

/**
 * The app's log: Android's Log under a tag, or under the app's tag when only a message is given.
 */
object LogUtil {

    private const val DEFAULT_TAG = "Islettale"

    fun d(msg: String?) = d(DEFAULT_TAG, msg)

    fun d(tag: String, msg: String?) {
        Log.d(tag, msg.toString())
    }

    fun w(msg: String?) = w(DEFAULT_TAG, msg)

    fun w(tag: String, msg: String?, tr: Throwable? = null) {
        Log.w(tag, msg.toString(), tr)
    }

    fun e(msg: String?) = e(DEFAULT_TAG, msg)

    fun e(tag: String, msg: String?, tr: Throwable? = null) {
        Log.e(tag, msg.toString(), tr)
    }
}
