package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

// ---------- 投稿结果 ----------

/**
 * 提交稿件成功后的返回值。
 *
 * @property submissionId 正式稿件 ID。
 * @property submissionStatus 提交后的稿件状态标识。
 * @property remainSubmit 提交后当日剩余额度。
 */
data class SeedSubmissionResultData(
    @SerializedName("submissionId")
    val submissionId: Long = 0L,
    @SerializedName("submissionStatus")
    val submissionStatus: String? = null,
    @SerializedName("remainSubmit")
    val remainSubmit: Int = 0
)
