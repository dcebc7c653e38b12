/*
 * Sets action as the view's click listener, replacing any earlier one.
 */
package com.pelvivio.islettale.ui.activity.square

import android.view.View

/**
 * 点击监听的简写：`view.onClick { ... }`。
 */
fun View.onClick(action: () -> Unit) {
    setOnClickListener { action() }
}
