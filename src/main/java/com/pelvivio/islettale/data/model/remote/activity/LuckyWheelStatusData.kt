/*
 * Gson model of lucky wheel status: a flag for an unclaimed reward and the WheelStatusData pools,
 * which default to an empty list.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class LuckyWheelStatusData(
    @SerializedName("hasUnclaimedReward") val hasUnclaimedReward: Boolean = false,
    @SerializedName("pools") val pools: List<WheelStatusData> = ArrayList(),
)
