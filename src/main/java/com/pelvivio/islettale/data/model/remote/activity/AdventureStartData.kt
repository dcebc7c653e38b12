package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 冒险详情/开始冒险返回数据。
 */
data class AdventureStartData(
    /**
     * 冒险唯一编号。
     */
    @SerializedName("adventureNo")
    val adventureNo: String? = null,

    /**
     * 冒险总时长，单位：小时。
     */
    @SerializedName("durationHours")
    val durationHours: Int = 0,

    /**
     * 冒险阶段列表。
     */
    @SerializedName("stages")
    val stages: List<AdventureStageData> = ArrayList(),

    /**
     * 冒险开始时间。
     */
    @SerializedName("startTime")
    val startTime: String? = null,

    /**
     * 冒险结束时间。
     */
    @SerializedName("endTime")
    val endTime: String? = null,

    /**
     * 剩余时间，单位：秒。
     */
    @SerializedName("remainingSec")
    val remainingSec: Int = 0,

    /**
     * 是否可领取。
     */
    @SerializedName("claimable")
    val claimable: Boolean = false
)
