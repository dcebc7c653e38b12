package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * One message of a multi-role chat. messageType 1 is the user's, 2 an AI role's, 3 a system note.
 */
data class MultiChatHistoryData(
    @SerializedName("messageId")
    val messageId: Long? = null,
    @SerializedName("messageType")
    val messageType: Int = 0,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("senderAiId")
    val senderAiId: Int? = null,
    @SerializedName("senderAvatar")
    val senderAvatar: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null
)
