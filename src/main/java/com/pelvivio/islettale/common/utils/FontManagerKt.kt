/*
 * Extension shortcut that applies a weight to one TextView with font padding closed.
 */
@file:JvmName("FontManagerKt")

package com.pelvivio.islettale.common.utils

import android.widget.TextView

/** 设置当前 TextView 的字体粗细 */
fun TextView.setFont(fontType: Int) {
    FontManager.applyFont(this, fontType, closeFontPadding = true)
}
