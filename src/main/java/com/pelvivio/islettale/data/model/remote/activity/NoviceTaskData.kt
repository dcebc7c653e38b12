/*
 * Gson model of one novice task: its id, code, type, name, description and icon, the reward
 * amount, a daily limit beside the done count, watch seconds beside a minimum, and a status
 * string.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so numeric fields start at zero and text fields at null.
 */
data class NoviceTaskData(
    @SerializedName("taskId") val taskId: Long = 0,
    @SerializedName("taskCode") val taskCode: String? = null,
    @SerializedName("taskType") val taskType: String? = null,
    @SerializedName("taskName") val taskName: String? = null,
    @SerializedName("taskDesc") val taskDesc: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("rewardAmount") val rewardAmount: Int = 0,
    @SerializedName("dailyLimit") val dailyLimit: Int = 0,
    @SerializedName("doneTimes") val doneTimes: Int = 0,
    @SerializedName("watchSeconds") val watchSeconds: Int = 0,
    @SerializedName("minWatchSeconds") val minWatchSeconds: Int = 0,
    @SerializedName("status") val status: String? = null,
)
