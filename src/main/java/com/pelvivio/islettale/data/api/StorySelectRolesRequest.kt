/*
 * Request body for storySelectRoles: chosen role IDs, their bindings and a groupId.
 */
package com.pelvivio.islettale.data.api

data class StorySelectRolesRequest(
    val storyId: String,
    val selectedRoleIds: List<String>,   // 选中的角色ID
    val bindings: List<BindingsItem>,    // 角色绑定列表
    val groupId: String
)
