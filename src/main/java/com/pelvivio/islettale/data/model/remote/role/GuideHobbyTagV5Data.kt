/*
 * Gson model for one hobby tag, with a non-null Long id, an optional name and an Int sort weight
 * that defaults to zero.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class GuideHobbyTagV5Data(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("tagName")
    val tagName: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int = 0
)
