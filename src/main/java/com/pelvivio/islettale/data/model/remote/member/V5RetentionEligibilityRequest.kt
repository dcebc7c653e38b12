/*
 * Gson request body tying an eligibility check to one package and checkout session; all four
 * fields are required and non-null.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5RetentionEligibilityRequest(
    @SerializedName("packageId") val packageId: Long,
    @SerializedName("checkoutSessionId") val checkoutSessionId: String,
    @SerializedName("checkoutEventCode") val checkoutEventCode: String,
    @SerializedName("requestId") val requestId: String,
)
