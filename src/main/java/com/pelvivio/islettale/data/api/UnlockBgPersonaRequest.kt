package com.pelvivio.islettale.data.api

/**
 * 解锁背景人设请求
 */
data class UnlockBgPersonaRequest(
    val sceneId: Long?,
    val groupId: String
)
