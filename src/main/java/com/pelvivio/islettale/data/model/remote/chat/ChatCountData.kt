package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * 次数接口用的精简模型
 */
data class ChatCountData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("sceneId") val sceneId: String? = null,
    @SerializedName("aiId") val aiId: String? = null,
    @SerializedName("remainTimes") val remainTimes: Int = 0,
    @SerializedName("chatStatus") val chatStatus: String? = null,
    @SerializedName("createTime") val createTime: String? = null
)
