package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/** 转介状态响应 data */
data class ReferralTaskStateData(
    @SerializedName("tasks") val tasks: List<ReferralTaskItem>? = null,
    @SerializedName("configVersion") val configVersion: String? = null,
    @SerializedName("hasNewClaimableTask") val hasNewClaimableTask: Boolean = false,
    @SerializedName("allTasksCompleted") val allTasksCompleted: Boolean = false,
    @SerializedName("lastPopupOpenedAt") val lastPopupOpenedAt: String? = null
)
