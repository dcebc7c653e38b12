package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/** 任务领取响应。 */
data class ReferralTaskClaimData(
    @SerializedName("taskCode") val taskCode: String? = null,
    @SerializedName("taskStatus") val taskStatus: String? = null,
    @SerializedName("grantedRewards") val grantedRewards: List<GrantedReward>? = null
)
