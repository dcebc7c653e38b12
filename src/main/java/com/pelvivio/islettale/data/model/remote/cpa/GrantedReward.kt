/*
 * Gson-mapped record of one granted reward: its type, amount and entitlement code.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave the strings null and the amount 0.
 */
data class GrantedReward(
    @SerializedName("rewardType") val rewardType: String? = null,
    @SerializedName("amount") val amount: Long = 0,
    @SerializedName("entitlementCode") val entitlementCode: String? = null
)
