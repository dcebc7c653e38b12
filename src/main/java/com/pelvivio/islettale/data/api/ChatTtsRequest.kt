package com.pelvivio.islettale.data.api

/**
 * 语音合成（TTS）
 */
data class ChatTtsRequest(
    val aiAdConfigId: String,
    val text: String,
    val aiMsgId: String,
    val ttsType: String
)
