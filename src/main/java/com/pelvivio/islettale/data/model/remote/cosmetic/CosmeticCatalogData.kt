package com.pelvivio.islettale.data.model.remote.cosmetic

import com.google.gson.annotations.SerializedName

/**
 * 装扮商品目录远程数据。
 */
data class CosmeticCatalogData(
    @SerializedName("items")
    val items: List<CosmeticItemData> = ArrayList()
)
