package com.pelvivio.islettale.data.api

// ==================== 猜酒信息请求参数 ====================

/**
 * 猜酒聊天请求
 *
 * @property gameNo 游戏编号
 * @property content 消息内容
 * @property requestId 请求ID，可为空
 */
data class GuessWineChatRequest(
    val gameNo: String,
    val content: String,
    val requestId: String? = null
)
