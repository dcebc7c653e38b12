/*
 * Carries a story announcement that Gson parses from JSON.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Missing keys leave id at 0 and both strings null.
 */
data class StoryAnnouncementData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("content") val content: String? = null,
    @SerializedName("jumpType") val jumpType: String? = null,
)
