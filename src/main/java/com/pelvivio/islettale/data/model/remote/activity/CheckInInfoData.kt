package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 签到信息数据。
 */
data class CheckInInfoData(
    @SerializedName("member") val member: Boolean = false,
    @SerializedName("requireCheckinUnlock") val requireCheckinUnlock: Boolean = false,
    @SerializedName("allowDouble") val allowDouble: Boolean = false,
    @SerializedName("todayDoubled") val todayDoubled: Boolean = false,
    @SerializedName("canCheckinToday") val canCheckinToday: Boolean = false,
    @SerializedName("makeupDayIndex") val makeupDayIndex: Int = 0,
    @SerializedName("makeupUnlock") val makeupUnlock: CheckInMakeupUnlockData? = null,
    @SerializedName("days") val days: List<CheckInDayData> = ArrayList(),
)
