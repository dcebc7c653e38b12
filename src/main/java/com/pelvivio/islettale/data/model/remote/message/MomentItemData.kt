/*
 * Describes one moment post as Gson decodes it: author identity, text and image, per-viewer flags,
 * like totals and an embedded list of MomentCommentItemData. Each field maps to exactly one JSON
 * key, unlike the comment model's alternates.
 */
package com.pelvivio.islettale.data.model.remote.message

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * All parameters have defaults, so absent keys yield false, 0 or empty lists, and nothing ties
 * likeCount or commentCount to the sizes of likeNames or comments.
 */
data class MomentItemData(
    @SerializedName("id") val id: Long = 0,
    @SerializedName("authorType") val authorType: String? = null,
    @SerializedName("userId") val userId: Long? = null,
    @SerializedName("aiId") val aiId: Long? = null,
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("authorName") val authorName: String? = null,
    @SerializedName("authorAvatar") val authorAvatar: String? = null,
    @SerializedName("content") val content: String? = null,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("publishTime") val publishTime: String? = null,
    @SerializedName("invited") val invited: Boolean = false,
    @SerializedName("contentBlurred") val contentBlurred: Boolean = false,
    @SerializedName("imageLocked") val imageLocked: Boolean = false,
    @SerializedName("liked") val liked: Boolean = false,
    @SerializedName("canInteract") val canInteract: Boolean = false,
    @SerializedName("likeCount") val likeCount: Long = 0,
    @SerializedName("likeNames") val likeNames: List<String> = ArrayList(),
    @SerializedName("commentCount") val commentCount: Long = 0,
    @SerializedName("comments") val comments: List<MomentCommentItemData> = ArrayList(),
) : Serializable
