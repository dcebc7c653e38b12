package com.pelvivio.islettale.common.extensions

import android.content.res.Resources

/**
 * dp转px，按系统屏幕密度换算
 */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * dp转px：16.dpToPx()
 */
@JvmName("intDpToPx")
fun Int.dpToPx(): Int = dpToPx(this)
