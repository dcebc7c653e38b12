package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * 种草笔记首页聚合状态。
 * <p>
 * 同时包含滚动文案、首推海报、种草馆状态和桌面按钮态。
 *
 * @property copyCategories 滚动文案。
 * @property posters 首页轮播海报列表。
 * @property dailySubmitLimit 当日种草馆总投稿额度。
 * @property submitCount 当日已投稿数。
 * @property remainSubmit 当日剩余额度。
 * @property degradeTip 首推降级提示。
 * @property hasPendingReview 当前是否存在待审核稿件。
 * @property canSubmit 当前是否允许去稿件页提交。
 * @property buttonStatus 桌面按钮状态码。
 * @property claimableSubmissionId 当前可领取稿件 ID。
 * @property latestSubmission 当前主状态对应的已投稿成果。
 * @property rewardedNoteCount 已获奖励的笔记数量。
 * @property rewardedCoinTotal 已获奖励的金币总量。
 */
data class SeedHomeData(
    @SerializedName("copyCategories")
    val copyCategories: List<SeedCopyCategoryData> = mutableListOf(),
    @SerializedName("posters")
    val posters: List<SeedPosterData> = mutableListOf(),
    @SerializedName("dailySubmitLimit")
    val dailySubmitLimit: Int = 0,
    @SerializedName("submitCount")
    val submitCount: Int = 0,
    @SerializedName("remainSubmit")
    val remainSubmit: Int = 0,
    @SerializedName("degradeTip")
    val degradeTip: String? = null,
    @SerializedName("hasPendingReview")
    val hasPendingReview: Boolean = false,
    @SerializedName("canSubmit")
    val canSubmit: Boolean = false,
    @SerializedName("buttonStatus")
    val buttonStatus: Int? = null,
    @SerializedName("claimableSubmissionId")
    val claimableSubmissionId: Long? = null,
    @SerializedName("latestSubmission")
    val latestSubmission: SeedSubmissionSummaryData? = null,
    @SerializedName("rewardedNoteCount")
    val rewardedNoteCount: Int? = null,
    @SerializedName("rewardedCoinTotal")
    val rewardedCoinTotal: Long? = null
)
