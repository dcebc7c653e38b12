/*
 * Models one story's detail read by Gson, each property bound to a same-named JSON key.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Keys absent from the JSON leave zero, false, null or empty-list defaults.
 */
data class StoryDetailData(
    @SerializedName("storyId") val storyId: Int = 0,
    @SerializedName("storyName") val storyName: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("unlocked") val unlocked: Boolean = false,
    @SerializedName("description") val description: String? = null,
    @SerializedName("unlockAdCount") val unlockAdCount: Int = 0,
    @SerializedName("roleList") val roleList: List<RoleList> = ArrayList()
)
