package com.pelvivio.islettale.data.api

/**
 * 广告点击统计
 */
data class ClickStatRequest(
    val aiAdConfigId: String?,
    val type: String?
)
