package com.pelvivio.islettale.data.api

/** 拉取剧情聊天历史消息列表 */
data class StoryChatHistoryRequest(
    val roomId: String,
    val limit: Int
)
