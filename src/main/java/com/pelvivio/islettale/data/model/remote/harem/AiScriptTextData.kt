package com.pelvivio.islettale.data.model.remote.harem

/** 安稳话术生成状态，按场景类型保存的话术内容 */
data class AiScriptTextData(
    val sceneType: String,
    val content: String
)
