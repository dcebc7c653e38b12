package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/** 单个任务状态 */
data class ReferralTaskItem(
    @SerializedName("taskCode") val taskCode: String? = null,
    @SerializedName("taskStatus") val taskStatus: String? = null,
    @SerializedName("requiredAdCount") val requiredAdCount: Int = 0,
    @SerializedName("completedAdCount") val completedAdCount: Int = 0,
    @SerializedName("rewardCoinAmount") val rewardCoinAmount: Long = 0,
    @SerializedName("claimableAt") val claimableAt: String? = null,
    @SerializedName("latestSubmission") val latestSubmission: ReferralSubmissionSummary? = null
)
