package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.coin.CoinBalanceData

/**
 * 红雨结算结果 data 子对象。
 */
data class RedRainSettleData(
    @SerializedName("rainNo")
    val rainNo: String? = null,
    @SerializedName("comboCount")
    val comboCount: Int = 0,
    @SerializedName("doubled")
    val doubled: Boolean = false,
    @SerializedName("rewardCoin")
    val rewardCoin: Int = 0,
    @SerializedName("alreadySettled")
    val alreadySettled: Boolean = false,
    @SerializedName("balance")
    val balance: CoinBalanceData? = null
)
