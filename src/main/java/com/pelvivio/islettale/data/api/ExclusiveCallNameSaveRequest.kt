package com.pelvivio.islettale.data.api

// ==================== 专属称呼接口请求参数 ====================

/**
 * 专属昵称保存请求
 *
 * @property aiId ai角色id
 * @property exclusiveCallName 专属称呼
 */
data class ExclusiveCallNameSaveRequest(
    val aiId: String,
    val exclusiveCallName: String
)
