package com.pelvivio.islettale.data.api

/**
 * 探险领取请求体，所有字段均可选。
 */
data class AdventureClaimRequest(
    val adventureNo: String? = null,
    val durationHours: Int = 0,
    val operationId: String? = null,
    val resourceId: String? = null,
)
