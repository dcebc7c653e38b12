package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 推广邀请提交记录 data 对象。
 */
data class ReferralSubmissionData(
    @SerializedName("submissionId")
    val submissionId: Long = 0L,
    @SerializedName("submissionStatus")
    val submissionStatus: String? = null,
    @SerializedName("evidenceImageUrls")
    val evidenceImageUrls: List<String> = ArrayList(),
    @SerializedName("evidenceImagePreviewUrls")
    val evidenceImagePreviewUrls: List<String> = ArrayList(),
    @SerializedName("contentUrl")
    val contentUrl: String? = null,
    @SerializedName("shareContent")
    val shareContent: String? = null,
    @SerializedName("selectedTierCode")
    val selectedTierCode: String? = null,
    @SerializedName("rejectionReason")
    val rejectionReason: String? = null,
    @SerializedName("submittedAt")
    val submittedAt: String? = null
)
