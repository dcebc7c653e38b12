package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * 种草文案条目。
 */
data class SeedCopyItemData(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("categoryName")
    val categoryName: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int = 0,
)
