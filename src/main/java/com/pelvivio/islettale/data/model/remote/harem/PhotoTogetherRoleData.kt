/*
 * Gson model of a role offered for photo-together, with its aiRoleId, name and image URL.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class PhotoTogetherRoleData(
    @SerializedName("aiRoleId")
    val aiRoleId: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null
) {
}
