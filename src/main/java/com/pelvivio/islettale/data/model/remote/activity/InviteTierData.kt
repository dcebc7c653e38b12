/*
 * One invite reward tier: the friends needed, the coins granted, and a status string that is null
 * when omitted.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class InviteTierData(
    @SerializedName("tierId") val tierId: Int = 0,
    @SerializedName("needCount") val needCount: Int = 0,
    @SerializedName("rewardCoin") val rewardCoin: Int = 0,
    @SerializedName("status") val status: String? = null,
)
