/*
 * Gson-mapped policy: a friction-trigger flag plus its maximum count.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * All fields have defaults, so absent JSON keys stay false and 0.
 */
data class GiftTriggerPolicy(
    @SerializedName("frictionTriggerEnabled") val frictionTriggerEnabled: Boolean = false,
    @SerializedName("maxFrictionTriggerCount") val maxFrictionTriggerCount: Int = 0
)
