package com.pelvivio.islettale.data.api

/** 动态列表分页参数 */
data class MomentFeedRequest(
    val pageNum: Int = 1,
    val pageSize: Int = 20,
)
