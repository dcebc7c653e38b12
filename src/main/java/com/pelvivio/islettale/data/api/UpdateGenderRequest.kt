package com.pelvivio.islettale.data.api

/**
 * 更新性别
 */
data class UpdateGenderRequest(
    val gender: Int
)
