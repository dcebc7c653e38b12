/*
 * Gson-mapped gift popup reply: a show flag, a friction count and limit, and an optional
 * AdminMemberPackageData.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * Keys missing from the JSON fall back to false, 0 or null.
 */
data class ReferralGiftPopupTriggerData(
    @SerializedName("shouldShow") val shouldShow: Boolean = false,
    @SerializedName("frictionTriggerCount") val frictionTriggerCount: Int = 0,
    @SerializedName("frictionTriggerLimit") val frictionTriggerLimit: Int = 0,
    @SerializedName("giftPackage") val giftPackage: AdminMemberPackageData? = null
)
