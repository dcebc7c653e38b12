/*
 * Carries a cosmetic purchase result parsed by Gson, with each field bound to the JSON key in its
 * SerializedName annotation.
 */
package com.pelvivio.islettale.data.model.remote.cosmetic

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys absent from the JSON keep 0L, null or false.
 */
data class CosmeticPurchaseData(
    // 素材资产 ID。
    @SerializedName("assetId") val assetId: Long = 0L,
    // 商品编码。
    @SerializedName("cosmeticCode") val cosmeticCode: String? = null,
    // 后端流水单号。
    @SerializedName("sourceBizNo") val sourceBizNo: String? = null,
    // 是否为幂等重放。
    @SerializedName("replayed") val replayed: Boolean = false,
    // 是否已装备。
    @SerializedName("equipped") val equipped: Boolean = false
)
