/*
 * Carries one lucky wheel draw parsed by Gson: its drawNo, prize values, coin amounts, remaining
 * times and config version.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * Counts default to 0 and flags to false when their keys are absent, so a parsed 0 cannot tell a
 * missing field from a real zero.
 */
data class LuckyWheelDrawData(
    @SerializedName("drawNo")
    val drawNo: String? = null,

    @SerializedName("pendingClaim")
    val pendingClaim: Boolean = false,

    @SerializedName("prizeNo")
    val prizeNo: Int = 0,

    @SerializedName("prizeDisplayText")
    val prizeDisplayText: String? = null,

    @SerializedName("prizeCoin")
    val prizeCoin: Int = 0,

    @SerializedName("totalCoin")
    val totalCoin: Int = 0,

    @SerializedName("doubled")
    val doubled: Boolean = false,

    @SerializedName("unlockCoin")
    val unlockCoin: Int = 0,

    @SerializedName("coinBalance")
    val coinBalance: Int = 0,

    @SerializedName("remainingTimes")
    val remainingTimes: Int = 0,

    @SerializedName("configVersion")
    val configVersion: Int = 0
)
