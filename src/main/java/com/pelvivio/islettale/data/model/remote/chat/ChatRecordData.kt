/*
 * Gson model of one chat message: its text content plus the record and chat identifiers it belongs
 * to.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class ChatRecordData(
    @SerializedName("content") val content: String? = null,
    @SerializedName("recordId") val recordId: String? = null,
    @SerializedName("chatId") val chatId: String? = null,
)
