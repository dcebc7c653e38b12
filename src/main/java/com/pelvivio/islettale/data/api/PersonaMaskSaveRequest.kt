package com.pelvivio.islettale.data.api

/**
 * Every field has a default; with no arguments, aiRoleId is 0.
 */
data class PersonaMaskSaveRequest(
    /** AI 角色 id */
    val aiRoleId: Long = 0,
    /** 面具描述 */
    val description: String = "",
    /** 偏好描述 */
    val preference: String = "",
    /**
     * OSS 资源 row id。
     */
    val operationId: String? = null,
    /**
     * OSS 资源业务落库 id。
     */
    val resourceId: String? = null
)
