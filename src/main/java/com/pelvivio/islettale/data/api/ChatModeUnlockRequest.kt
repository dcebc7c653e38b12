package com.pelvivio.islettale.data.api

/**
 * AI会话解锁请求模型
 */
data class ChatModeUnlockRequest(
    val aiId: Int,
    val groupId: String,
    val chatMode: Int,
    val isFree: Int = 0
)
