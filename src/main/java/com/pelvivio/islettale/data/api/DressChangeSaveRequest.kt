package com.pelvivio.islettale.data.api

/**
 * 聊天背景保存请求
 */
data class DressChangeSaveRequest(
    val aiId: Int,
    val bgUrl: String
)
