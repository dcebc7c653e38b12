package com.pelvivio.islettale.wxapi

import android.content.Context
import com.pelvivio.islettale.R

/**
 * Runtime configuration for the Douyin pay integration.
 *
 * Use [isConfigured] to check whether a real AppID is present.
 */
object DouyinPayConfig {

    /**
     * Placeholder AppID. Returning this value means the integration is
     * considered "not configured" by [isConfigured].
     */
    private const val PLACEHOLDER_APP_ID = "tt8888888888888888"

    /** 从字符串资源读取 AppID */
    fun getAppId(context: Context): String {
        return context.getString(R.string.douyin_app_id)
    }

    /** True when the build carries a real AppID. */
    fun isConfigured(context: Context): Boolean {
        return isConfigured(getAppId(context))
    }

    /** Variant that takes an already-read AppID. */
    fun isConfigured(appId: String?): Boolean {
        if (appId.isNullOrBlank()) {
            return false
        }
        // Treat the placeholder as "unconfigured".
        if (appId.equals(PLACEHOLDER_APP_ID, ignoreCase = true)) {
            return false
        }
        // Values of two characters or fewer are not treated as a real AppID.
        if (appId.length <= 2) return false
        return true
    }
}
