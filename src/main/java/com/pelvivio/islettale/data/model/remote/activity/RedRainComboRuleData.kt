/*
 * Gson model of one red rain combo rule: a min and a max value, with the coin reward for that
 * rule.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class RedRainComboRuleData(
    @SerializedName("min") val min: Int = 0,
    @SerializedName("max") val max: Int = 0,
    @SerializedName("rewardCoin") val rewardCoin: Int = 0,
)
