/*
 * Gson model of a chat room linking a user, scene and AI, with remaining times, status and
 * creation time, all held as nullable strings.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * Only recordId is a var, so it can be reassigned after parsing; every other field is read-only.
 */
data class ChatRoomData(
    @SerializedName("id") val id: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("sceneId") val sceneId: String? = null,
    @SerializedName("aiId") val aiId: String? = null,
    @SerializedName("remainTimes") val remainTimes: String? = null,
    @SerializedName("chatStatus") val chatStatus: String? = null,
    @SerializedName("createTime") val createTime: String? = null,
    @SerializedName("recordId") var recordId: String? = null,
)
