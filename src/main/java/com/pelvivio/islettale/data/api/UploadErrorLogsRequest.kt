package com.pelvivio.islettale.data.api

/**
 * 上传错误日志请求
 */
data class UploadErrorLogsRequest(
    val logContent: String,
    val versionCode: String,
    val logLevel: String
)
