/*
 * Carries a cosmetic purchase result read through Gson, with each field bound by @SerializedName
 * to the JSON key of the same name, so any text or id key that is absent stays null.
 */
package com.pelvivio.islettale.data.model.remote.unlock

import com.google.gson.annotations.SerializedName

data class V5CosmeticPurchaseData(
    @SerializedName("purchaseNo")
    val purchaseNo: String? = null,
    @SerializedName("purchaseStatus")
    val purchaseStatus: String? = null,
    @SerializedName("assetId")
    val assetId: Long? = null,
    @SerializedName("cosmeticCode")
    val cosmeticCode: String? = null,
    @SerializedName("walletTransactionNo")
    val walletTransactionNo: String? = null,
    @SerializedName("sourceBizNo")
    val sourceBizNo: String? = null,
    @SerializedName("replayed")
    val replayed: Boolean = false,
    @SerializedName("equipped")
    val equipped: Boolean = false,
    @SerializedName("owned")
    val owned: Boolean = false
)
