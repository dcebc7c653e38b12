package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * Seed 提交摘要 DTO
 */
data class SeedSubmissionSummaryData(
    /** 提交记录 ID */
    @SerializedName("submissionId")
    val submissionId: Long = 0L,
    /** 提交结果状态 */
    @SerializedName("submissionStatus")
    val submissionStatus: String? = null,
    /** 笔记状态 */
    @SerializedName("noteStatus")
    val noteStatus: String? = null,
    /** 证据图片 URL 列表（可选） */
    @SerializedName("evidenceImageUrls")
    val evidenceImageUrls: List<String> = ArrayList(),
    /** 证据图片预览 URL 列表（可选） */
    @SerializedName("evidenceImagePreviewUrls")
    val evidenceImagePreviewUrls: List<String> = ArrayList(),
    /** 分享文案（可选） */
    @SerializedName("shareContent")
    val shareContent: String? = null,
    /** 内容 URL（可选） */
    @SerializedName("contentUrl")
    val contentUrl: String? = null,
    /** 选择的奖励档位 code（可选） */
    @SerializedName("selectedTierCode")
    val selectedTierCode: String? = null,
    /** 选择的奖励档位标签（可选） */
    @SerializedName("selectedTierLabel")
    val selectedTierLabel: String? = null,
    /** 审核通过后最终档位 code（可选） */
    @SerializedName("approvedTierCode")
    val approvedTierCode: String? = null,
    /** 最终奖励说明（可选） */
    @SerializedName("finalReward")
    val finalReward: String? = null,
    /** 驳回原因（可选） */
    @SerializedName("rejectionReason")
    val rejectionReason: String? = null,
    /** 提交时间（可选） */
    @SerializedName("submittedAt")
    val submittedAt: String? = null,
    /** 审核时间（可选） */
    @SerializedName("reviewedAt")
    val reviewedAt: String? = null,
    /** 领取时间（可选） */
    @SerializedName("claimedAt")
    val claimedAt: String? = null
)
