package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * 猜酒游戏状态。
 */
data class GuessWineStateData(
    @SerializedName("gameNo") val gameNo: String = "",
    @SerializedName("node") val node: String = "",
    @SerializedName("roundNo") val roundNo: Int = 0,
    @SerializedName("score") val score: GuessWineScoreData = GuessWineScoreData(),
    @SerializedName("expireTime") val expireTime: String? = null,
    @SerializedName("messages") val messages: List<GuessWineMessageData> = emptyList(),
    @SerializedName("punishOptions") val punishOptions: List<GuessWinePunishOptionData> = emptyList(),
    @SerializedName("currentPunish") val currentPunish: GuessWinePunishOptionData? = null
)
