package com.pelvivio.islettale.data.api

/**
 * 任务目标上报请求
 */
data class TaskTargetReportRequest(
    val taskId: Long = 0L,
    val taskType: String? = null,
    val taskGroup: String? = null
)
