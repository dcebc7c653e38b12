package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * 任务一配置信息。
 */
data class TaskOneConfig(
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("rewardCoinAmount")
    val rewardCoinAmount: Long = 0L
)
