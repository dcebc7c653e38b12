package com.pelvivio.islettale.data.api

/**
 * 编辑自定义AI角色请求
 *
 * @property bgImgUrl 背景图URL
 * @property roleName 角色名
 * @property gender 性别
 * @property roleSetting 简介
 * @property openingLine 语气词
 * @property voiceType 音色类型
 * @property operationId 操作ID
 * @property resourceId 资源ID
 * @property roleId 自定义AI的ID
 */
data class CustomRoleUpdateRequest(
    val bgImgUrl: String,
    val roleName: String,
    val gender: Int,
    val roleSetting: String,
    val openingLine: String,
    val voiceType: String,
    val operationId: String,
    val resourceId: String,
    val roleId: Int
)
