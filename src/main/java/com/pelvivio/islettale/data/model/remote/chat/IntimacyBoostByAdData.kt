/*
 * Holds the Gson-parsed result of watching an ad: the current intimacy total and the amount just
 * added.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class IntimacyBoostByAdData(
    @SerializedName("currentIntimacy")
    val currentIntimacy: Int = 0,
    @SerializedName("addedIntimacy")
    val addedIntimacy: Int = 0
)
