package com.pelvivio.islettale.data.api

/**
 * 剧本生成请求
 */
data class AiScriptGenerateRequest(val aid: Int, val text: String, val sceneType: String)
