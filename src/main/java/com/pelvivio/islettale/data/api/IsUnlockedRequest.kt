package com.pelvivio.islettale.data.api

/** 查询角色是否已解锁 */
data class IsUnlockedRequest(
    val id: String
)
