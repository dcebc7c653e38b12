package com.pelvivio.islettale.data.api

/**
 * 聊天请求
 */
data class SingleChatRequest(
    val operationId: String,
    val resourceId: String,
    val aiRoleId: Int,
    val content: String,
    val messageType: Int = 0,
    val transferAmount: Double? = null,
    val transferRemark: String? = null,
)
