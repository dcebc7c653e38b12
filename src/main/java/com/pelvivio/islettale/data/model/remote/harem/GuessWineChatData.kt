package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/** AI 对话回复 */
data class GuessWineChatData(
    @SerializedName("reply") val reply: String? = null,
    @SerializedName("fallback") val fallback: Boolean = false
)
