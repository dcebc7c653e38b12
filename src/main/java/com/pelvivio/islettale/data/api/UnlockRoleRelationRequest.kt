package com.pelvivio.islettale.data.api

/**
 * 解锁角色关系请求
 */
data class UnlockRoleRelationRequest(
    val aiId: Int,
    val groupId: String
)
