/*
 * Holds one moment post read from JSON by Gson, with each SerializedName key matching its property
 * name. It carries the poster's id, name and avatar, the text and image, the lock and unlock
 * state, and the like and comment lists.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use. Keys
 * missing from the JSON then keep these defaults, such as invited staying true and likeCount
 * staying 0.
 */
data class Moments(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("aiId")
    val aiId: Long? = null,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("publishTime")
    val publishTime: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean? = null,
    @SerializedName("unlockStatus")
    val unlockStatus: UnlockStatus? = null,
    @SerializedName("momentType")
    val momentType: Int = 0,
    @SerializedName("invited")
    val invited: Boolean = true,
    @SerializedName("maskContent")
    val maskContent: Boolean? = null,
    @SerializedName("imageLockStatus")
    val imageLockStatus: String? = null,
    @SerializedName("liked")
    val liked: Boolean = false,
    @SerializedName("likeCount")
    val likeCount: Long = 0L,
    @SerializedName("likeNames")
    val likeNames: List<String>? = null,
    @SerializedName("likes")
    val likes: List<MomentLike>? = null,
    @SerializedName("comments")
    val comments: List<MomentComment>? = null
)
