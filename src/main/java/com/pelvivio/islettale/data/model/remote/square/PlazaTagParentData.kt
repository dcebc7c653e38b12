/*
 * Holds one top-level tag read by Gson, carrying its own fields plus the PlazaTagChildData entries
 * under children, which default to an empty list.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class PlazaTagParentData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("tagName") val tagName: String? = null,
    @SerializedName("parentCode") val parentCode: String? = null,
    @SerializedName("sortWeight") val sortWeight: Int = 0,
    @SerializedName("children") val children: MutableList<PlazaTagChildData> = arrayListOf(),
)
