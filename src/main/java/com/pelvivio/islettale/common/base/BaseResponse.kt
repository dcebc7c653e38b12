package com.pelvivio.islettale.common.base

/**
 * The envelope of every answer of the server: a business code (200 on success), its message and
 * the payload.
 */
data class BaseResponse<T>(
    val code: Int = 0,
    val message: String? = null,
    val data: T? = null
)
