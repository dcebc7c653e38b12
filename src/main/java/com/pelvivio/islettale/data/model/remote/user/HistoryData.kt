/*
 * Holds one chat history record read from JSON, with Gson mapping each property by its
 * SerializedName key: the question and answer, channel ids, token and cost counts, transfer
 * details and an image URL. Serializable lets a record go through Java object serialization.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also emits a no-argument constructor, which Gson uses.
 * Keys missing from the JSON then keep these defaults, while an explicit JSON null still sets
 * null. Only transferAmount defaults to null, which keeps an absent amount apart from zero.
 */
data class HistoryData(

    @SerializedName("id") val id: String?="0",
    @SerializedName("recordTime") var recordTime: String?="",
    @SerializedName("aid") val aid: String?="",
    @SerializedName("aiName") var aiName: String?="",
    @SerializedName("requestId") var requestId: String?="",
    @SerializedName("userId") var userId: String? = "",
    @SerializedName("gender") var gender: String?="",
    @SerializedName("userQuestion") var userQuestion: String?="",
    @SerializedName("aiAnswer") var aiAnswer: String? = "",
    @SerializedName("initChannelId") var initChannelId: String? = "",
    @SerializedName("initSubChannelId") var initSubChannelId: String? = "",
    @SerializedName("currentChannelId") var currentChannelId: String? = "",
    @SerializedName("currentSubChannelId") var currentSubChannelId: String? = "",
    @SerializedName("tokenConsumption") var tokenConsumption: Int? = 0,
    @SerializedName("costAmount") var costAmount: Int? = 0,
    @SerializedName("createTime") var createTime: String? = "",
    @SerializedName("updateTime") var updateTime: String?="",
    @SerializedName("chatId") var chatId: String? = "",
    @SerializedName("chatScene") var chatScene: String?="",
    @SerializedName("messageType") var messageType: Int? = 0,
    @SerializedName("chatFree") var chatFree: Int? = 0,
    @SerializedName("quotaType") var quotaType: Int? = 0,
    @SerializedName("transferAmount") var transferAmount: Double?=null,
    @SerializedName("transferRemark") var transferRemark: String? = "",
    @SerializedName("transferReceiveStatus") var transferReceiveStatus: Int? = 0,
    @SerializedName("imageUrl") var imageUrl: String?=""

): Serializable
