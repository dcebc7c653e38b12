/*
 * Gson model of one round's reply: the result, both moves, the round number, the running tally,
 * optional text lines and the punishment choices to offer.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; an absent score
 * or punishOptions key then yields a zeroed tally or an empty list, not null.
 */
data class GuessWinePlayData(
    @SerializedName("result") val result: String? = null,
    @SerializedName("playerMove") val playerMove: String? = null,
    @SerializedName("aiMove") val aiMove: String? = null,
    @SerializedName("roundNo") val roundNo: Int = 0,
    @SerializedName("score") val score: GuessWineScoreData = GuessWineScoreData(),
    @SerializedName("roundStartLine") val roundStartLine: String? = null,
    @SerializedName("line") val line: String? = null,
    @SerializedName("selectGuideLine") val selectGuideLine: String? = null,
    @SerializedName("fallback") val fallback: Boolean = false,
    @SerializedName("punishOptions") val punishOptions: List<GuessWinePunishOptionData> = emptyList(),
)
