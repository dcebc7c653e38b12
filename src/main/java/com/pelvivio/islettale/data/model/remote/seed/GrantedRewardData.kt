package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * 单条发放奖励。
 */
data class GrantedRewardData(
    @SerializedName("rewardType")
    val rewardType: String? = null,
    @SerializedName("amount")
    val amount: Long = 0,
    @SerializedName("rewardUnit")
    val rewardUnit: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
)
