/*
 * Gson-mapped result of a task reward claim, with the task id, reward amount, times done against
 * the daily limit, status, business type, reward id and balance.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class TaskClaimData(
    @SerializedName("taskId") val taskId: Long = 0,
    @SerializedName("rewardAmount") val rewardAmount: Int = 0,
    @SerializedName("doneTimes") val doneTimes: Int = 0,
    @SerializedName("dailyLimit") val dailyLimit: Int = 0,
    @SerializedName("status") val status: String? = null,
    @SerializedName("bizType") val bizType: String? = null,
    @SerializedName("rewardBizId") val rewardBizId: String? = null,
    @SerializedName("balance") val balance: Int = 0,
)
