/*
 * Holds one moment comment decoded by Gson; parentId and replyToName stay null unless the JSON
 * supplies them.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * The id is read from either "id" or "commentId", and if both keys appear, Gson keeps the one it
 * reads last.
 */
data class MomentComment(
    @SerializedName(value = "id", alternate = ["commentId"]) val id: Long = 0L,
    @SerializedName("parentId") val parentId: Long? = null,
    /** 被回复者昵称 */
    @SerializedName("replyToName") val replyToName: String? = null,
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("avatarUrl") val avatarUrl: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("publishTime") val publishTime: String? = null
)
