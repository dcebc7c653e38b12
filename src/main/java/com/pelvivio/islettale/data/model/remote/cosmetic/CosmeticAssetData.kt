package com.pelvivio.islettale.data.model.remote.cosmetic

import com.google.gson.annotations.SerializedName

/**
 * 背包内某条资产的远程数据。
 */
data class CosmeticAssetData(
    @SerializedName("assetId")
    val assetId: Long = 0,
    @SerializedName("cosmeticCode")
    val cosmeticCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("categoryCode")
    val categoryCode: String? = null,
    @SerializedName("ownerType")
    val ownerType: String? = null,
    @SerializedName("ownerId")
    val ownerId: String? = null,
    @SerializedName("acquisitionType")
    val acquisitionType: String? = null,
    @SerializedName("sourceBizNo")
    val sourceBizNo: String? = null,
    @SerializedName("grantedAt")
    val grantedAt: String? = null,
    @SerializedName("fulfillmentSnapshotJson")
    val fulfillmentSnapshotJson: String? = null
)
