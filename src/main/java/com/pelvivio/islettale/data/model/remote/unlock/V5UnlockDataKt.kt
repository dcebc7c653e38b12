/*
 * Gson-mapped description of one unlock option, with each JSON key bound explicitly through
 * SerializedName.
 */
package com.pelvivio.islettale.data.model.remote.unlock

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor; validitySeconds
 * is the only nullable number.
 */
data class V5UnlockOptionData(
    @SerializedName("optionCode") val optionCode: String? = null,

    @SerializedName("methodCode") val methodCode: String? = null,

    @SerializedName("adRequiredCount") val adRequiredCount: Int = 0,

    @SerializedName("coinCost") val coinCost: Long = 0L,

    @SerializedName("enabled") val enabled: Boolean = false,

    @SerializedName("disabledReasonCode") val disabledReasonCode: String? = null,

    @SerializedName("entitlementType") val entitlementType: String? = null,

    @SerializedName("validitySeconds") val validitySeconds: Long? = null
)
