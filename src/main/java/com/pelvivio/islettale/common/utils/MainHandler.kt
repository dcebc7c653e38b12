package com.pelvivio.islettale.common.utils

import android.os.Handler
import android.os.Looper

/**
 * 主线程Handler
 */
val mainHandler: Handler by lazy { Handler(Looper.getMainLooper()) }
