package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 消息记录列表 - 会话记录模型 */
data class MessageRecordData(
    @SerializedName("aiId") val aiId: Int = 0,
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("isCustomRole") val isCustomRole: Boolean = false,
    @SerializedName("chatScene") val chatScene: String? = null,
    @SerializedName("chatId") val chatId: String? = null,
    @SerializedName("intimacyValue") val intimacyValue: Int = 0,
    @SerializedName("hasUnread") val hasUnread: Boolean = false,
    @SerializedName("lastMessage") val lastMessage: MessageLastData? = null,
) : Serializable
