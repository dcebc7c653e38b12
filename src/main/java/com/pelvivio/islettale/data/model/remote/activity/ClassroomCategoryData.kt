package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 课堂分类。
 */
data class ClassroomCategoryData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("name") val name: String? = null,
    @SerializedName("sortWeight") val sortWeight: Int = 0,
)
