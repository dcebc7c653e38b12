package com.pelvivio.islettale.data.api

/**
 * TTS 音色试听请求
 */
data class TtsSpeakerPlayDemoRequest(
    val voiceType: String
)
