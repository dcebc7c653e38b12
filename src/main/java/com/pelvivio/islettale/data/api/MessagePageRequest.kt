package com.pelvivio.islettale.data.api

/**
 * 分页查询请求
 */
data class MessagePageRequest(
    val pageNum: Int = 1,
    val pageSize: Int = 20,
)
