/*
 * Gson model of a single punishment: its id, name, type, icon key, an optional text line and a
 * fallback flag.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * punishId defaults to 0, so an absent key cannot be told apart from a real 0.
 */
data class GuessWinePunishData(
    @SerializedName("punishId") val punishId: Long = 0,
    @SerializedName("punishName") val punishName: String? = null,
    @SerializedName("punishType") val punishType: String? = null,
    @SerializedName("iconKey") val iconKey: String? = null,
    @SerializedName("line") val line: String? = null,
    @SerializedName("fallback") val fallback: Boolean = false,
)
