package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/** 消息记录列表分页对象 */
data class MessageListData(
    @SerializedName("pageNum") val pageNum: Int = 0,
    @SerializedName("pageSize") val pageSize: Int = 0,
    @SerializedName("total") val total: Int = 0,
    @SerializedName("records") val records: List<MessageRecordData> = ArrayList(),
    @SerializedName("hasMomentUnread") val hasMomentUnread: Boolean = false,
) : Serializable
