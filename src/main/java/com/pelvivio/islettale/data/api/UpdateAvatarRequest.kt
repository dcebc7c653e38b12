package com.pelvivio.islettale.data.api

/**
 * 更新头像
 */
data class UpdateAvatarRequest(
    val avatarUrl: String,
)
