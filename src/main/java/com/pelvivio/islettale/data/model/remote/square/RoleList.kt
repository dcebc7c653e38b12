/*
 * Holds one role entry that Gson fills from JSON, reading each property from the key named in its
 * SerializedName annotation.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor; absent keys
 * leave 0, false or null, and the four var properties stay writable after parsing.
 */
data class RoleList(
    @SerializedName("roleId")
    val roleId: Int = 0,
    @SerializedName("roleType")
    val roleType: Int = 0,
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("avatarUrl")
    var avatarUrl: String? = null,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("roleIntro")
    val roleIntro: String? = null,
    @SerializedName("isPlayerView")
    val isPlayerView: Boolean = false,
    @SerializedName("bound")
    val bound: Boolean = false,
    @SerializedName("actorType")
    var actorType: String? = null,
    @SerializedName("actorAiId")
    var actorAiId: Int = 0,
    @SerializedName("actorDisplayName")
    var actorDisplayName: String? = null,
)
