package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 转盘状态数据（包含待领取信息）
 */
data class WheelStatusData(
    /**
     * 转盘编码
     */
    @SerializedName("wheelCode")
    val wheelCode: String? = null,

    /**
     * 是否有待领取的奖励
     */
    @SerializedName("hasUnclaimedReward")
    val hasUnclaimedReward: Boolean = false,

    /**
     * 待领取的抽奖单号
     */
    @SerializedName("pendingDrawNo")
    val pendingDrawNo: String? = null,

    /**
     * 待领取的中奖号码
     */
    @SerializedName("pendingPrizeNo")
    val pendingPrizeNo: Int? = null,

    /**
     * 待领取的中奖名称
     */
    @SerializedName("pendingPrizeDisplayText")
    val pendingPrizeDisplayText: String? = null,

    /**
     * 待领取的中奖金币金额
     */
    @SerializedName("pendingPrizeCoin")
    val pendingPrizeCoin: Int? = null,

    /**
     * 待领取的中奖总金币
     */
    @SerializedName("pendingTotalCoin")
    val pendingTotalCoin: Int? = null,


    /**
     * 每日限制次数
     */
    @SerializedName("dailyLimit")
    val dailyLimit: Int = 0,

    /**
     * 今日已用次数
     */
    @SerializedName("usedTimes")
    val usedTimes: Int = 0,

    /**
     * 今日剩余次数
     */
    @SerializedName("remainingTimes")
    val remainingTimes: Int = 0,

    /**
     * 是否已达每日上限
     */
    @SerializedName("dailyLimitReached")
    val dailyLimitReached: Boolean = false
)
