package com.pelvivio.islettale.data.model.remote.coin

import com.google.gson.annotations.SerializedName

/**
 * 币余额信息。
 */
data class CoinBalanceData(
    @SerializedName("baseCoin") val baseCoin: Long = 0L,
    @SerializedName("giftCoin") val giftCoin: Long = 0L,
    @SerializedName("totalCoin") val totalCoin: Long = 0L
)
