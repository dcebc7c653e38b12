/*
 * Describes one chat history entry that Gson parses, with role fields, content, sendTime and
 * imageUrl.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * roleType and sendTime stay raw strings here, unlike the Int roleType in RoleList; absent keys
 * default to 0 or null.
 */
data class StoryChatHistoryData(
    @SerializedName("id")
    val id: Int = 0,
    @SerializedName("roleId")
    val roleId: Int = 0,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("roleType")
    val roleType: String? = null,
    @SerializedName("avatarUrl")
    val avatarUrl: String? = null,
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("sendTime")
    val sendTime: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
)
