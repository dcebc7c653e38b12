package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * 安稳话术生成结果。
 *
 * @param content AI 生成的话术内容，无有效内容时为空。
 */
data class AiScriptGenerateData(
    @SerializedName("content") val content: String? = null
)
