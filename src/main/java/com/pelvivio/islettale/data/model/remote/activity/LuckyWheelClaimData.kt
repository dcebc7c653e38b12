/*
 * Holds the Gson-parsed reply to a lucky wheel claim, pairing the drawNo and totalCoin with an
 * optional coin balance snapshot.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData

/**
 * Every parameter has a default, so absent JSON keys leave false, 0 or null.
 */
data class LuckyWheelClaimData(
    @SerializedName("drawNo")
    val drawNo: String? = null,

    @SerializedName("doubled")
    val doubled: Boolean = false,

    @SerializedName("totalCoin")
    val totalCoin: Int = 0,

    @SerializedName("alreadyClaimed")
    val alreadyClaimed: Boolean = false,

    @SerializedName("balance")
    val balance: CoinBalanceData? = null
)
