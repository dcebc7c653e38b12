package com.pelvivio.islettale.ui.adapter.harem

/**
 * 宫殿副本聊天消息数据类
 */
data class DungeonChatMessage(
    val content: String,    // 消息内容
    val type: Int,          // 消息类型
    val avatar: String? = null
)
