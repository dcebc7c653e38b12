package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * 领取接口返回体。
 */
data class SeedClaimResultData(
    @SerializedName("submissionId")
    val submissionId: Long = 0,
    @SerializedName("noteStatus")
    val noteStatus: String? = null,
    @SerializedName("grantedRewards")
    val grantedRewards: List<GrantedRewardData> = emptyList(),
)
