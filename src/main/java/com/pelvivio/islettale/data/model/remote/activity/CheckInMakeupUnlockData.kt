package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 补签解锁策略。
 */
data class CheckInMakeupUnlockData(
    @SerializedName("businessCode") val businessCode: String? = null,
    @SerializedName("adCount") val adCount: Int = 0,
    @SerializedName("coinCost") val coinCost: Int = 0,
    @SerializedName("allowAd") val allowAd: Boolean = false,
    @SerializedName("allowCoin") val allowCoin: Boolean = false,
)
