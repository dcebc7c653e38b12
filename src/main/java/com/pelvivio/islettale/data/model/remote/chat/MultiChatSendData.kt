package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * The AI role's reply to a message sent in a multi-role or story chat.
 */
data class MultiChatSendData(
    @SerializedName("messageId")
    val messageId: Long? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("senderAiId")
    val senderAiId: Int? = null,
    @SerializedName("senderAvatar")
    val senderAvatar: String? = null
)
