package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * 任务提交结果。
 */
data class ReferralTaskSubmissionData(
    @SerializedName("submissionId")
    val submissionId: Long = 0L,
    @SerializedName("taskStatus")
    val taskStatus: String? = null
)
