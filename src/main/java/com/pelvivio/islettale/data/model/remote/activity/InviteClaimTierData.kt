/*
 * Gson maps the result of claiming an invite reward tier: the coins granted, whether it was
 * already claimed, and an optional coin balance.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData

data class InviteClaimTierData(
    @SerializedName("tierId") val tierId: Int = 0,
    @SerializedName("rewardCoin") val rewardCoin: Int = 0,
    @SerializedName("alreadyClaimed") val alreadyClaimed: Boolean = false,
    @SerializedName("balance") val balance: CoinBalanceData? = null,
)
