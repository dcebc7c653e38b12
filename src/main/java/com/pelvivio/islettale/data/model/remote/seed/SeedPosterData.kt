package com.pelvivio.islettale.data.model.remote.seed

import com.google.gson.annotations.SerializedName

// ---------- 首推轮播 ----------

/**
 * 种草馆首页轮播海报项。
 *
 * @property id 海报 ID。
 * @property name 海报名称。
 * @property imageUrl 海报图片地址。
 * @property sortWeight 排序权重。
 */
data class SeedPosterData(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int = 0
)
