package com.pelvivio.islettale.data.api

/**
 * 课堂视频 - 列表请求
 * @param categoryId 可选：指定分类ID
 */
data class ClassroomVideoListRequest(
    val categoryId: Long? = null
)
