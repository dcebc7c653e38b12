package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/** 猜酒对话消息 */
data class GuessWineMessageData(
    @SerializedName("role") val role: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("createTime") val createTime: String? = null
)
