/*
 * Holds the intimacy configuration parsed by Gson: the stage list, chat and online limits, video
 * reward decay values and member bonus rate. The last four fields are vars, so they can be set
 * after parsing, and the text fields stay null when absent.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor and keys missing
 * from the JSON keep these defaults.
 */
data class IntimacyConfigData(
    @SerializedName("stages") val stages: List<StagesData> = mutableListOf(),
    @SerializedName("chatPerRound") val chatPerRound: Int = 0,
    @SerializedName("chatDailyLimit") val chatDailyLimit: Int = 0,
    @SerializedName("videoBaseReward") val videoBaseReward: Int = 0,
    @SerializedName("videoDecayRate") val videoDecayRate: Float = 0f,
    @SerializedName("videoMinReward") val videoMinReward: Int = 0,
    @SerializedName("onlineReward") val onlineReward: Int = 0,
    @SerializedName("companionSingleDuration") val companionSingleDuration: Int = 0,
    @SerializedName("onlineDailyLimit") val onlineDailyLimit: Int = 0,
    @SerializedName("memberBonusRate") val memberBonusRate: Float = 0f,
    // 额外补充
    @SerializedName("undoneCount") var undoneCount: Int = 0,
    // 文案描述和加速配置
    @SerializedName("intimacyDescription") var intimacyDescription: String? = null,
    @SerializedName("videoAdSpeedUp") var videoAdSpeedUp: String? = null,
    @SerializedName("memberSpeedUp") var memberSpeedUp: String? = null
)
