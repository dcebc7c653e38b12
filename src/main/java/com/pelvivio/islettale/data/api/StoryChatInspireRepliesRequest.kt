package com.pelvivio.islettale.data.api

/** 拉取剧情聊天灵感回复 */
data class StoryChatInspireRepliesRequest(
    val roomId: String,
    val targetRoleId: Long?
)
