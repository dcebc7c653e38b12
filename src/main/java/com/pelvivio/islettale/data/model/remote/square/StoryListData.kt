/*
 * Models one story list entry read by Gson, pairing story and room ids with display text, tags and
 * counters.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Absent JSON keys keep defaults: zeros, nulls, or an empty tag list.
 */
data class StoryListData(
    @SerializedName("storyId") val storyId: Int = 0,
    @SerializedName("roomId") val roomId: Int = 0,
    @SerializedName("storyName") val storyName: String? = null,
    @SerializedName("coverUrl") val coverUrl: String? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("tagNames") val tagNames: List<String> = ArrayList(),
    @SerializedName("targetGender") val targetGender: Int = 0,
    @SerializedName("heatValue") val heatValue: Int = 0,
    @SerializedName("unlockAdCount") val unlockAdCount: Int = 0
)
