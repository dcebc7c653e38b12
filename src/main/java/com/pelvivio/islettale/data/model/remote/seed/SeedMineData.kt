package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * 种草馆“我的提交”聚合数据。
 *
 * @property dailySubmitLimit 当日种草馆总投稿额度。
 * @property submitCount 当日已投稿数。
 * @property remainSubmit 当日剩余额度。
 * @property hasPendingReview 当前是否存在待审核稿件。
 * @property canSubmit 当前是否允许去稿件页提交。
 * @property claimableSubmissionId 当前可领取稿件 ID。
 * @property latestSubmission 当前主状态对应的已投稿成果。
 */
data class SeedMineData(
    @SerializedName("dailySubmitLimit")
    val dailySubmitLimit: Int = 0,
    @SerializedName("submitCount")
    val submitCount: Int = 0,
    @SerializedName("remainSubmit")
    val remainSubmit: Int = 0,
    @SerializedName("hasPendingReview")
    val hasPendingReview: Boolean = false,
    @SerializedName("canSubmit")
    val canSubmit: Boolean = false,
    @SerializedName("claimableSubmissionId")
    val claimableSubmissionId: Long? = null,
    @SerializedName("latestSubmission")
    val latestSubmission: SeedSubmissionSummaryData? = null
)
