package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/** 完局出参 */
data class GuessWineFinishData(
    @SerializedName("gameNo") val gameNo: String = "",
    @SerializedName("score") val score: GuessWineScoreData = GuessWineScoreData(),
    @SerializedName("monologue") val monologue: String? = null,
    @SerializedName("fallback") val fallback: Boolean = false
)
