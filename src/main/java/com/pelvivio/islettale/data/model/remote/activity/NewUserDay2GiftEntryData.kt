/*
 * Gson model of the new user day-two gift entry: a status, the seconds remaining today and a popup
 * flag, each nullable and defaulting to null.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class NewUserDay2GiftEntryData(
    @SerializedName("status") val status: String? = null,
    @SerializedName("todayRemainingSeconds") val todayRemainingSeconds: Int? = null,
    @SerializedName("popupRecommended") val popupRecommended: Boolean? = null,
)
