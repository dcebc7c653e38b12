package com.pelvivio.islettale.data.api

/**
 * 单个剧本角色绑定
 */
data class BindingsItem(val storyRoleId: String, val actorType: String, val actorAiId: String)
