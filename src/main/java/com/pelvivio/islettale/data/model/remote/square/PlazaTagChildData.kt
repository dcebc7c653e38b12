/*
 * Holds one child tag, nested under a PlazaTagParentData and read by Gson; absent keys keep their
 * defaults.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class PlazaTagChildData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("tagName") val tagName: String? = null,
    @SerializedName("sortWeight") val sortWeight: Int = 0,
)
