package com.pelvivio.islettale.ui.adapter.harem

/**
 * 角色数据
 */
data class HaremGroupPhotoRole(
    val aiId: Int,
    val aiName: String? = null,
    val avatar: String? = null
)
