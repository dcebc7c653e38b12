/*
 * Holds chat-mode settings and today's chat usage counters parsed by Gson from JSON, plus the mode
 * codes to compare against currentMode.
 */
package com.pelvivio.islettale.data.model.remote.vest

import com.google.gson.annotations.SerializedName

data class VestChatModeData(
    @SerializedName("currentMode")
    val currentMode: Int = 0,
    @SerializedName("vipFreeCount")
    val vipFreeCount: Int = 0,
    @SerializedName("chatCoinCost")
    val chatCoinCost: Int = 0,
    @SerializedName("chatCountThreshold")
    val chatCountThreshold: Int = 0,
    @SerializedName("todayChatCount")
    val todayChatCount: Int = 0,
    @SerializedName("guideShownToday")
    val guideShownToday: Boolean = false
) {
    companion object {
        /**
         * Only codes 1 and 3 are named here; the default currentMode of 0 matches neither of them.
         */
        const val MODE_NORMAL = 1
        const val MODE_VIP = 3
    }
}
