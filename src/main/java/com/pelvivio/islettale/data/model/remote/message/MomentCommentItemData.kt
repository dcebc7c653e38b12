/*
 * Holds one comment on a moment as Gson reads it, taking several alternate JSON key names per
 * field so that differently shaped payloads fill the same properties, while replyTo stays a raw
 * JsonElement for replyToDisplayName to resolve later.
 */
package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and Gson leaves absent
 * keys at 0 or null.
 */
data class MomentCommentItemData(
    @SerializedName(value = "id", alternate = ["commentId"])
    val id: Long = 0,
    @SerializedName(value = "nickname", alternate = ["authorName", "userName", "aiName"])
    val nickname: String? = null,
    @SerializedName(value = "avatarUrl", alternate = ["avatar", "authorAvatar"])
    val avatarUrl: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName(value = "publishTime", alternate = ["createTime"])
    val publishTime: String? = null,
    @SerializedName("parentId") val parentId: Long? = null,
    @SerializedName(
        value = "replyToName",
        alternate = ["replyToNickname", "replyUserName", "replyToUserName", "parentNickname"],
    )
    val replyToName: String? = null,
    /** 可能是字符串或 JSON 对象，见 [replyToDisplayName]。 */
    @SerializedName("replyTo") val replyTo: JsonElement? = null,
) : Serializable
