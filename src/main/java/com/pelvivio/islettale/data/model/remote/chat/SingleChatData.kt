package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * The AI's reply in a single chat. messageType 2 means the reply was limited by content rules.
 */
data class SingleChatData(
    @SerializedName("recordId")
    val recordId: Long? = null,
    @SerializedName("messageType")
    val messageType: Int = 0,
    @SerializedName("content")
    val content: String? = null
)
