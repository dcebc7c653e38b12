/*
 * Gson-mapped buy-gift qualification; times stay raw strings, and since every field has a default,
 * absent JSON keys leave null or zero.
 */
package com.pelvivio.islettale.data.model.remote.coin

import com.google.gson.annotations.SerializedName

data class BuyGiftQualificationData(
    @SerializedName("status") val status: String? = null,
    @SerializedName("sourceRechargeOrderNo") val sourceRechargeOrderNo: String? = null,
    @SerializedName("paidAt") val paidAt: String? = null,
    @SerializedName("buyGiftCoinAmount") val buyGiftCoinAmount: Long = 0,
    @SerializedName("expiresAt") val expiresAt: String? = null
)
