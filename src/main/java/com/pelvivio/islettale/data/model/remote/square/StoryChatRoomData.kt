/*
 * Describes a story chat room that Gson parses from JSON, building one RoleList object for each
 * element of the roleList array.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Every field has a default, so a response without the roleList key yields an empty ArrayList
 * rather than null, while absent numbers become 0 and strings null.
 */
data class StoryChatRoomData(
    @SerializedName("roomId")
    val roomId: Int = 0,
    @SerializedName("storyId")
    val storyId: Int = 0,
    @SerializedName("roomStatus")
    val roomStatus: Int = 0,
    @SerializedName("storyName")
    val storyName: String? = null,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,
    @SerializedName("sceneDescription")
    val sceneDescription: String? = null,
    @SerializedName("storyDescription")
    val storyDescription: String? = null,
    @SerializedName("currentUserRoleId")
    val currentUserRoleId: Int = 0,
    @SerializedName("currentUserRoleName")
    val currentUserRoleName: String? = null,
    @SerializedName("roleList")
    val roleList: List<RoleList> = ArrayList(),
)
