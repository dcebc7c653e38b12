package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 消息记录列表 - 最后一条消息模型 */
data class MessageLastData(
    @SerializedName("recordId") val recordId: Int = 0,
    @SerializedName("senderType") val senderType: String? = null,
    @SerializedName("text") val text: String? = null,
    @SerializedName("sendTime") val sendTime: String? = null,
) : Serializable
