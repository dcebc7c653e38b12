package com.pelvivio.islettale.data.api

/**
 * 场景解锁请求
 */
data class DressChangeUnlockRequest(
    val aiId: Int,
    val groupId: String
)
