/*
 * Holds room and story ids read by Gson; absent keys leave 0.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class StoryEnterData(
    @SerializedName("roomId") val roomId: Int = 0,
    @SerializedName("storyId") val storyId: Int = 0
)
