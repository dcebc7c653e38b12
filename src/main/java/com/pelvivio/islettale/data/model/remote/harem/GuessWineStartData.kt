/*
 * Gson model of the game-start reply: game number, node, starting round and tally, an optional
 * line, a fallback flag and the expiry time as raw text.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * gameNo and node default to empty strings rather than null, unlike the optional text fields.
 */
data class GuessWineStartData(
    @SerializedName("gameNo") val gameNo: String = "",
    @SerializedName("node") val node: String = "",
    @SerializedName("roundNo") val roundNo: Int = 0,
    @SerializedName("score") val score: GuessWineScoreData = GuessWineScoreData(),
    @SerializedName("line") val line: String? = null,
    @SerializedName("fallback") val fallback: Boolean = false,
    @SerializedName("expireTime") val expireTime: String? = null,
)
