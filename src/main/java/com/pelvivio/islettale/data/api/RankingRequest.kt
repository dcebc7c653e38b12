package com.pelvivio.islettale.data.api

/**
 * aiId is typed as String, unlike the Int ids in other requests.
 */
data class RankingRequest(
    val aiId: String, // 角色 ID
    val gender: Int   // 受众性别
)
