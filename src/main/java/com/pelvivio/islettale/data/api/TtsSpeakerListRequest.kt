package com.pelvivio.islettale.data.api

/**
 * TTS 音色列表请求
 */
data class TtsSpeakerListRequest(
    val resourceId: String? = null,
    val operationId: String? = null
)
