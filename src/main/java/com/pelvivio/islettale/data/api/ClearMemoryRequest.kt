package com.pelvivio.islettale.data.api

/**
 * 清空长期记忆
 */
data class ClearMemoryRequest(
    val aiRoleId: Long = 0
)
