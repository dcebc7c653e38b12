package com.pelvivio.islettale.common.utils

import android.content.Context
import android.provider.Settings
import java.util.UUID

object DeviceUtil {

    private const val KEY_DEVICE_ID = "KEY_DEVICE_ID"

    /**
     * 设备标识是否有效：非空，且不是全0、"unknown"、"null"这类占位值
     */
    fun isValidIdentity(id: String?): Boolean {
        if (id.isNullOrBlank()) return false
        val value = id.trim()
        if (value.equals("unknown", ignoreCase = true) || value.equals("null", ignoreCase = true)) {
            return false
        }
        // A limited-tracking OAID is all zeros, e.g. 00000000-0000-0000-0000-000000000000.
        return value.any { it != '0' && it != '-' }
    }

    /**
     * 设备ID：ANDROID_ID，无效时用一次生成并保存的UUID
     */
    fun getDeviceId(context: Context): String {
        val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        if (isValidIdentity(androidId)) return androidId
        val saved = SpUtil.getString(context, KEY_DEVICE_ID)
        if (isValidIdentity(saved)) return saved!!
        return UUID.randomUUID().toString().also { SpUtil.putString(context, KEY_DEVICE_ID, it) }
    }
}
