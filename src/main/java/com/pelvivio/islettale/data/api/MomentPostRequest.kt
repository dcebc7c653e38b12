package com.pelvivio.islettale.data.api

/**
 * 发布动态入参
 * imageUrl 可选。
 */
data class MomentPostRequest(
    val content: String,
    val operationId: String,
    val resourceId: String,
    val imageUrl: String? = null,
)
