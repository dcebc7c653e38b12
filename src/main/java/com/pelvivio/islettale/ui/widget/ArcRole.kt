package com.pelvivio.islettale.ui.widget

/**
 * “头像 + 名字”数据。
 *
 * @param avatarUrl 头像 URL，可为 null。
 */
data class ArcRole(
    val name: String,
    val avatarUrl: String?,
)
