/*
 * Holds one chat record as Gson reads it from server JSON, with each property bound to the key in
 * its SerializedName annotation. A record pairs the user's question with the AI's answer, plus
 * usage figures, the chat scene, timestamps and the related AI entries.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Gson can use the parameterless constructor and keep 0, null or
 * an empty list for absent keys. An explicit JSON null is still written as null, even into
 * aiInfos.
 */
data class LastMessageData(
    @SerializedName("recordId") val recordId: Int? = 0,
    @SerializedName("recordTime") val recordTime: String? = null,
    @SerializedName("aid") val aid: String? = null,//ai id
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("requestId") val requestId: String? = null,
    @SerializedName("userId") val userId: Int? = 0,
    @SerializedName("gender") val gender: String? = null,// 用户性别
    @SerializedName("userQuestion") val userQuestion: String? = null,//用户问题
    @SerializedName("aiAnswer") val aiAnswer: String? = null, //ai 回答
    @SerializedName("tokenConsumption") val tokenConsumption: Int? = 0, //消耗的 token 量
    @SerializedName("costAmount") val costAmount: Int? = 0, //消耗的amount 量
    @SerializedName("chatScene") val chatScene: String? = null,//聊天场景
    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("updateTime") val updateTime: String? = null,
    @SerializedName("aiInfos") val aiInfos: List<AiInfos> = mutableListOf()

)
