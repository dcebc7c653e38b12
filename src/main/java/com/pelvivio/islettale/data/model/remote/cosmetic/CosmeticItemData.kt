package com.pelvivio.islettale.data.model.remote.cosmetic

import com.google.gson.annotations.SerializedName

/**
 * 装饰条目：
 * - owned=true     用户已拥有
 * - equipped=true  当前在身上装备
 * - usable=true    可用
 */
data class CosmeticItemData(
    @SerializedName("cosmeticCode")
    val cosmeticCode: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("iconUrl")
    val iconUrl: String? = null,
    @SerializedName("badgeName")
    val badgeName: String? = null,
    @SerializedName("categoryCode")
    val categoryCode: String? = null,
    @SerializedName("slotCode")
    val slotCode: String? = null,
    @SerializedName("assetOwnerType")
    val assetOwnerType: String? = null,
    @SerializedName("ownerBindRule")
    val ownerBindRule: String? = null,
    @SerializedName("scopePolicy")
    val scopePolicy: String? = null,
    @SerializedName("applicableGender")
    val applicableGender: String? = null,
    @SerializedName("usageSceneDescription")
    val usageSceneDescription: String? = null,
    @SerializedName("resourceConfig")
    val resourceConfig: Map<String, Any?>? = null,
    @SerializedName("priceType")
    val priceType: String? = null,
    @SerializedName("priceCoin")
    val priceCoin: Long = 0,
    @SerializedName("memberAccessPolicy")
    val memberAccessPolicy: String? = null,
    @SerializedName("isDefault")
    val isDefault: Boolean = false,
    @SerializedName("status")
    val status: Int = 0,
    @SerializedName("sortOrder")
    val sortOrder: Int = 0,
    @SerializedName("owned")
    val owned: Boolean = false,
    @SerializedName("equipped")
    val equipped: Boolean = false,
    @SerializedName("usable")
    val usable: Boolean = false
) {
    /**
     * 从 resourceConfig 中安全取 aiPreviewImageUrl，缺字段时返回 null。
     */
    fun aiPreviewImageUrl(): String? = resourceConfig?.get("aiPreviewImageUrl")?.toString()

    /** 同上，对应 userPreviewImageUrl */
    fun userPreviewImageUrl(): String? = resourceConfig?.get("userPreviewImageUrl")?.toString()
}
