/*
 * Holds one lucky wheel prize read from JSON by Gson: its id, coin amount, optional display text
 * and rate.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class LuckyWheelPrizeData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("coinAmount") val coinAmount: Int = 0,
    @SerializedName("displayText") val displayText: String? = null,
    @SerializedName("rate") val rate: Double = 0.0,
)
