/*
 * Holds one check-in day parsed by Gson: its index, normal and member coin rewards, and a status
 * string.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin makes a no-argument constructor and absent keys stay
 * zero or null.
 */
data class CheckInDayData(
    /**
     * 签到日序号。
     */
    @SerializedName("dayIndex")
    val dayIndex: Int = 0,

    /**
     * 普通签到奖励金币。
     */
    @SerializedName("rewardAmount")
    val rewardAmount: Int = 0,

    /**
     * 会员签到奖励金币。
     */
    @SerializedName("memberRewardAmount")
    val memberRewardAmount: Int = 0,

    /**
     * 当天签到状态。
     */
    @SerializedName("status")
    val status: String? = null
)
