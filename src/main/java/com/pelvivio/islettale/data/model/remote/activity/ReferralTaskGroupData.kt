/*
 * Gson-mapped model grouping referral tasks with a config version, claim and completion flags, and
 * the last popup time.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave an empty task list and false flags.
 */
data class ReferralTaskGroupData(
    @SerializedName("tasks") val tasks: List<ReferralTaskData> = mutableListOf(),
    @SerializedName("configVersion") val configVersion: String? = null,
    @SerializedName("hasNewClaimableTask") val hasNewClaimableTask: Boolean = false,
    @SerializedName("allTasksCompleted") val allTasksCompleted: Boolean = false,
    @SerializedName("lastPopupOpenedAt") val lastPopupOpenedAt: String? = null,
)
