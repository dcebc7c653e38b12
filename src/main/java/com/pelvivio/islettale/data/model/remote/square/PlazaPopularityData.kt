/*
 * Holds one popularity-list entry read by Gson, each property bound to its SerializedName key.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * All parameters have defaults, so keys missing from the JSON keep them; joinedHarem alone is a
 * var and can be changed in place, and tags may hold null entries.
 */
data class PlazaPopularityData(
    @SerializedName("aiId") val aiId: Int = 0,
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("age") val age: Int = 0,
    @SerializedName("height") val height: String? = null,
    @SerializedName("celebrity")val celebrity: String? = null,
    @SerializedName("popularity") val popularity: Int = 0,
    @SerializedName("bigImage") val bigImage: String? = null,
    @SerializedName("introduction") val introduction: String? = null,
    @SerializedName("joinedHarem") var joinedHarem: Boolean = false,
    @SerializedName("tags") val tags: MutableList<String?> = arrayListOf(),
)
