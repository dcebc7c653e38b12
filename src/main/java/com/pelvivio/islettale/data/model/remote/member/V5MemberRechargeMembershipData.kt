/*
 * Gson-mapped membership state for the recharge page; fields missing from the JSON fall back to a
 * non-member with no purchase action and no expiry data.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

/**
 * V5 充值页会员态
 */
data class V5MemberRechargeMembershipData(
    @SerializedName("isMember") val isMember: Boolean = false,
    @SerializedName("purchaseActionCode") val purchaseActionCode: String? = null,
    @SerializedName("memberExpiryTime") val memberExpiryTime: String? = null,
    @SerializedName("memberExpiries") val memberExpiries: List<V5MemberExpiryData>? = null
) {
    /**
     * True only for "RENEW" in any case; a null code gives false.
     */
    val isRenew: Boolean get() = purchaseActionCode.equals("RENEW", ignoreCase = true)
}
