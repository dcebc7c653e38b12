package com.pelvivio.islettale.data.api

/**
 * Single mode sets aiRoleId and two-role mode sets aiRoleIds; resourceId is always required.
 */
data class PhotoTogetherGenerateRequest(
    val requestId: String,
    val templateId: Long,
    /**单人模式：AI 角色 ID*/
    val aiRoleId: Int? = null,
    /**双人模式：两个 AI 角色 ID*/
    val aiRoleIds: List<Int>? = null,
    /**用户形象照片 URL*/
    val userImageUrl: String,
    /** OSS 资源 row id */
    val operationId: String? = null,
    val resourceId: String
)
