package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

/**
 * 种草文案分类。
 */
data class SeedCopyCategoryData(
    @SerializedName("categoryName")
    val categoryName: String? = null,
    @SerializedName("items")
    val items: List<SeedCopyItemData> = emptyList(),
)
