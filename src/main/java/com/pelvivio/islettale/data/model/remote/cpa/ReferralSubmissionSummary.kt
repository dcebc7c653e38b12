package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/** 最近一次提交摘要 */
data class ReferralSubmissionSummary(
    @SerializedName("submissionId") val submissionId: Long = 0,
    @SerializedName("submissionStatus") val submissionStatus: String? = null,
    @SerializedName("evidenceImageUrls") val evidenceImageUrls: List<String>? = null,
    @SerializedName("evidenceImagePreviewUrls") val evidenceImagePreviewUrls: List<String>? = null,
    @SerializedName("contentUrl") val contentUrl: String? = null,
    @SerializedName("selectedTierCode") val selectedTierCode: String? = null,
    @SerializedName("rejectionReason") val rejectionReason: String? = null,
    @SerializedName("submittedAt") val submittedAt: String? = null
)
