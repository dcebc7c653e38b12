package com.pelvivio.islettale.data.api

// ==================== 自定义AI角色相关接口 ====================

/**
 * 新建自定义AI V5版本请求
 *
 * @property bgImgUrl 背景图URL
 * @property roleName 角色名
 * @property gender 性别
 * @property roleSetting 简介
 * @property openingLine 语气词
 * @property operationId 操作ID
 * @property resourceId 资源ID
 * @property voiceType 音色类型，可为空
 */
data class CustomRoleCreateV5Request(
    val bgImgUrl: String,
    val roleName: String,
    val gender: Int,
    val roleSetting: String,
    val openingLine: String,
    val operationId: String,
    val resourceId: String,
    val voiceType: String? = null
)
