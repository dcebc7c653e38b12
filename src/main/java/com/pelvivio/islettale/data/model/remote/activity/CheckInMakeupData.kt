package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 补签结果。
 */
data class CheckInMakeupData(
    @SerializedName("dayIndex") val dayIndex: Int = 0,
    @SerializedName("rewardAmount") val rewardAmount: Int = 0,
    @SerializedName("doubled") val doubled: Boolean = false,
    @SerializedName("makeup") val makeup: Boolean = false,
    @SerializedName("rewardBizId") val rewardBizId: String? = null,
    @SerializedName("memberBackfillAmount") val memberBackfillAmount: Int = 0,
    @SerializedName("balance") val balance: Int = 0,
)
