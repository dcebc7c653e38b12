package com.pelvivio.islettale.data.api

/**
 * 更新对话设置（支持部分字段更新）
 */
data class ChatSettingsUpdateRequest(
    val aiRoleId: Long = 0,
    val voiceType: String? = null,
    val voiceReplyMode: String? = null,
    val backgroundMusicEnabled: Boolean? = null,
    val longMemoryEnabled: Boolean? = null
)
