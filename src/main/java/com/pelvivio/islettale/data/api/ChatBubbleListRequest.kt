package com.pelvivio.islettale.data.api

/**
 * 聊天气泡列表请求
 *
 * @property aiId        AI 角色 ID，默认 0
 * @property scopeType   气泡作用域，默认 ROLE
 */
data class ChatBubbleListRequest(
    val aiId: Long = 0,
    val scopeType: String = "ROLE"
)
