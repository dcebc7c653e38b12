package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 冒险阶段。
 */
data class AdventureStageData(
    /**
     * 时长，单位：小时。
     */
    @SerializedName("durationHours")
    val durationHours: Int = 0,

    /**
     * 该阶段奖励金币。
     */
    @SerializedName("rewardCoin")
    val rewardCoin: Int = 0,

    /**
     * 预计开放时间。
     */
    @SerializedName("availableAt")
    val availableAt: String? = null,

    /**
     * 阶段状态。
     */
    @SerializedName("status")
    val status: String? = null,

    /**
     * 实际领取时间。
     */
    @SerializedName("claimTime")
    val claimTime: String? = null,

    /**
     * 累计获得金币。
     */
    @SerializedName("totalCoin")
    val totalCoin: Int = 0
)
