/*
 * Returns ANDROID_ID, read through App.instance's content resolver and cached in uuid. The read is
 * repeated while uuid is null or empty, the value is logged on each call, and "" is returned when
 * there is none.
 */
package com.pelvivio.islettale.common.utils

import android.provider.Settings
import com.pelvivio.islettale.App

/**
 * IMEI工具类，使用 ANDROID_ID 作为设备标识
 */
object IMEIUtils {
    var uuid: String? = null

    fun getIMEI(): String {
        if (uuid.isNullOrEmpty()) {
            uuid = Settings.Secure.getString(
                App.instance.contentResolver,
                Settings.Secure.ANDROID_ID
            )
        }

        LogUtil.e("imei", uuid ?: "")

        return uuid ?: ""
    }
}
