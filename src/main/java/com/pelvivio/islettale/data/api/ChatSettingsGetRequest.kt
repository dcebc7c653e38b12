package com.pelvivio.islettale.data.api

/**
 * 获取某个AI角色的设置（音色/开关/长期记忆开关）
 */
data class ChatSettingsGetRequest(
    val aiRoleId: Long = 0
)
