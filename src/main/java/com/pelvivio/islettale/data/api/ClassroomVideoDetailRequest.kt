package com.pelvivio.islettale.data.api

/**
 * 课堂视频 - 详情请求
 */
data class ClassroomVideoDetailRequest(
    val id: Long = 0
)
