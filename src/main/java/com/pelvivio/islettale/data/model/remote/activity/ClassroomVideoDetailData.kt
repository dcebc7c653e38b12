package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 视频详情响应模型。
 */
data class ClassroomVideoDetailData(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("categoryId")
    val categoryId: Long = 0L,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("coverUrl")
    val coverUrl: String? = null,
    @SerializedName("videoUrl")
    val videoUrl: String? = null,
    @SerializedName("orientation")
    val orientation: Int? = 1,
    @SerializedName("viewCountShow")
    val viewCountShow: Int = 0
)
