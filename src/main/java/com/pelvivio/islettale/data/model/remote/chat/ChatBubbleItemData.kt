package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

// ====================== Chat Bubble ======================

/**
 * Chat bubble item.
 */
data class ChatBubbleItemData(
    @SerializedName("cosmeticId") val cosmeticId: Long = 0L,
    @SerializedName("cosmeticCode") val cosmeticCode: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("iconUrl") val iconUrl: String? = null,
    @SerializedName("resourceConfig") val resourceConfig: Map<String, Any>? = null,
    @SerializedName("badgeName") val badgeName: String? = null,
    @SerializedName("priceType") val priceType: String? = null,
    @SerializedName("priceCoin") val priceCoin: Long = 0L,
    @SerializedName("defaultItem") val defaultItem: Boolean = false,
    @SerializedName("owned") val owned: Boolean = false,
    @SerializedName("memberAccessible") val memberAccessible: Boolean = false,
    @SerializedName("equipped") val equipped: Boolean = false,
    @SerializedName("areaType") val areaType: String? = null,
    @SerializedName("usable") val usable: Boolean = false,
    @SerializedName("canPurchase") val canPurchase: Boolean = false,
    @SerializedName("purchaseStatus") val purchaseStatus: String? = null
) {
    /** Extracts `aiPreviewImageUrl` from [resourceConfig]. */
    fun aiPreviewImageUrl(): String? =
        resourceConfig?.get("aiPreviewImageUrl")?.toString()

    /** Extracts `userPreviewImageUrl` from [resourceConfig]. */
    fun userPreviewImageUrl(): String? =
        resourceConfig?.get("userPreviewImageUrl")?.toString()
}
