package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 红雨配置 data 子对象。
 */
data class RedRainConfigData(
    @SerializedName("durationSec")
    val durationSec: Int = 0,
    @SerializedName("dailyLimit")
    val dailyLimit: Int = 0,
    @SerializedName("comboRules")
    val comboRules: List<RedRainComboRuleData> = ArrayList()
)
