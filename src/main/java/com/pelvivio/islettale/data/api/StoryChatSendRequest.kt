package com.pelvivio.islettale.data.api

/** 发送剧情聊天消息 */
data class StoryChatSendRequest(
    val roomId: String,
    val content: String,
    val targetRoleId: Long?
)
