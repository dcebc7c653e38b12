/*
 * Has the same hobby-tag shape as GuideHobbyTagV5Data, but id and sortWeight are nullable Ints, so
 * callers must handle null.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class GuideHobbyTagsData(
    @SerializedName("id")
    val id: Int? = 0,
    @SerializedName("tagName")
    val tagName: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int? = 0
)
