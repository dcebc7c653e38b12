package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 红雨可用性 data 子对象。
 */
data class RedRainStatusData(
    @SerializedName("remainingTimes")
    val remainingTimes: Int = 0,
    @SerializedName("durationSec")
    val durationSec: Int = 0,
    @SerializedName("comboRules")
    val comboRules: List<RedRainComboRuleData> = ArrayList()
)
