/*
 * Gson model of a retention eligibility reply; absent fields default to false or null, so a
 * missing eligible flag reads as not eligible.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5RetentionEligibilityData(
    @SerializedName("eligible") val eligible: Boolean = false,
    @SerializedName("reasonCode") val reasonCode: String? = null,
    @SerializedName("retentionInstanceId") val retentionInstanceId: Long? = null,
    @SerializedName("expiresAt") val expiresAt: String? = null,
)
