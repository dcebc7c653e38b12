/*
 * Groups the novice task list from JSON: an optional ReferralTaskGroupData and the NoviceTaskData
 * entries, which default to an empty list.
 */
package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

data class NoviceTaskListData(
    @SerializedName("referralTasks") val referralTasks: ReferralTaskGroupData? = null,
    @SerializedName("tasks") val tasks: List<NoviceTaskData> = ArrayList(),
)
