/*
 * Describes one adventure stage rule, its duration in hours and coin reward, listed in the status
 * response's stages.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * Missing JSON keys keep the zero defaults.
 */
data class AdventureStageRuleData(
    /**
     * 时长，单位：小时。
     */
    @SerializedName("durationHours")
    val durationHours: Int = 0,

    /**
     * 该阶段奖励金币。
     */
    @SerializedName("rewardCoin")
    val rewardCoin: Int = 0
)
