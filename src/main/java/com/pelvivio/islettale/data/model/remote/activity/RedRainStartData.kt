package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 红雨开启 data 子对象。
 */
data class RedRainStartData(
    @SerializedName("rainNo")
    val rainNo: String? = null,
    @SerializedName("durationSec")
    val durationSec: Int = 0,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("remainingTimes")
    val remainingTimes: Int = 0
)
