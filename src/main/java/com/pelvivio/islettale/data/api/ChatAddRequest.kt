package com.pelvivio.islettale.data.api

/**ai对话添加参数
 */
data class ChatAddRequest(
    /**
     * 目标剧情
     */
    val sceneId: String,
    /**
     * AI
     */
    val aiId: String,
)
