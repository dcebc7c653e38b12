package com.pelvivio.islettale.data.api

/**
 * 聊天记录保存入参
 *
 * [aiId]：字符串 ai_id（上下文对应 AI）
 * [msgId]：消息唯一 ID；[role] 消息角色；[content] 消息内容。
 * [avatar]：头像 URL，默认空字符串。
 * [messageType]：消息表现类型；转账消息需同时带 [transferAmount]、[transferRemark]、[transferReceiveStatus]。
 * [imageUrl]：可选，表情包类消息的图片 URL，默认空字符串。
 */
data class MessageListRequest(
    val role: String,
    val content: String,
    val avatar: String = "",
    val aiId: String = "",
    val msgId: String = "",
    /** 可选 */
    val messageType: Int? = null,
    /** 转账金额，非转账消息可不传 */
    val transferAmount: Double? = null,
    /** 转账备注，非转账消息可不传 */
    val transferRemark: String? = null,
    /** 转账收款状态，非转账消息可不传 */
    val transferReceiveStatus: Int? = null,
    /** 表情包类消息的图片 URL */
    val imageUrl: String = "",
)
