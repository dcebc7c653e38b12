/*
 * Carries the chat mode state for one aiId: the current mode, whether the love and unlimited modes
 * are unlocked with their UnlockData details, and a background image string for each mode.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * Every parameter has a default, so Kotlin adds a no-arg constructor, and an absent key then reads
 * as 0, false or null.
 */
data class ChatModeUnlockData(
    @SerializedName("aiId") val aiId: Int = 0,
    @SerializedName("currentMode") val currentMode: Int = 0,
    @SerializedName("loveUnlocked") val loveUnlocked: Boolean = false,
    @SerializedName("unlimitedUnlocked") val unlimitedUnlocked: Boolean = false,
    @SerializedName("loveUnlockStatus") val loveUnlockStatus: UnlockData? = null,
    @SerializedName("unlimitedUnlockStatus") val unlimitedUnlockStatus: UnlockData? = null,
    @SerializedName("normalBgImg") val normalBgImg: String? = null,
    @SerializedName("loveBgImg") val loveBgImg: String? = null,
    @SerializedName("unlimitedBgImg") val unlimitedBgImg: String? = null,
    @SerializedName("dressBgUrl") val dressBgUrl: String? = null,
    @SerializedName("currentBgImg") val currentBgImg: String? = null
)
