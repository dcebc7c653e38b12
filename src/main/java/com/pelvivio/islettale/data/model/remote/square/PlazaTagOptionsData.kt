/*
 * Holds one tag option read by Gson, with the same three keys and defaults as PlazaTagChildData.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class PlazaTagOptionsData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("tagName") val tagName: String? = null,
    @SerializedName("sortWeight") val sortWeight: Int = 0,
)
