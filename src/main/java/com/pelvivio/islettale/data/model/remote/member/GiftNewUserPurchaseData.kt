package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * Whether the new-user gift package can still be bought, and how often it was bought.
 */
data class GiftNewUserPurchaseData(
    @SerializedName("purchasable")
    val purchasable: Boolean = false,
    @SerializedName("purchasedCount")
    val purchasedCount: Long = 0L
)
