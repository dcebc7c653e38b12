package com.pelvivio.islettale.data.api

/** 获取剧情聊天室 */
data class StoryChatRoomRequest(
    val roomId: String
)
