/*
 * Carries one lucky-wheel pool read from JSON: member-level gate, daily limit, config version,
 * unlock flag and prizes.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so absent JSON keys keep them.
 */
data class LuckyWheelPoolData(
    @SerializedName("wheelCode") val wheelCode: String? = null,
    @SerializedName("requiredMemberLevel") val requiredMemberLevel: String? = null,
    @SerializedName("dailyLimit") val dailyLimit: Int = 0,
    @SerializedName("configVersion") val configVersion: Int = 0,
    @SerializedName("unlocked") val unlocked: Boolean = false,
    @SerializedName("prizes") val prizes: List<LuckyWheelPrizeData> = ArrayList()
)
