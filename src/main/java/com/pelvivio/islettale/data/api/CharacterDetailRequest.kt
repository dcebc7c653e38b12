package com.pelvivio.islettale.data.api

/**
 * 角色详情请求
 */
data class CharacterDetailRequest(
    /**
     * AI
     */
    val aiId: Int
)
