package com.pelvivio.islettale.data.model.remote.activity

import com.google.gson.annotations.SerializedName

/**
 * 每日任务列表响应模型。
 */
data class DailyTaskListData(
    @SerializedName("tasks")
    val tasks: List<NoviceTaskData> = ArrayList()
)
