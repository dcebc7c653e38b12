package com.pelvivio.islettale.data.api

/** AI 聊天详情 */
data class ChatDetailRequest(
    val id: String
)
