package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * 任务文件预上传凭证。
 */
data class ReferralTaskUploadCredentialData(
    @SerializedName("uploadToken")
    val uploadToken: String? = null,
    @SerializedName("uploadUrl")
    val uploadUrl: String? = null,
    @SerializedName("objectKey")
    val objectKey: String? = null,
    @SerializedName("fileUrl")
    val fileUrl: String? = null,
    @SerializedName("tokenExpiresAt")
    val tokenExpiresAt: Long = 0L,
    @SerializedName("maxFileSizeBytes")
    val maxFileSizeBytes: Long = 0L
)
