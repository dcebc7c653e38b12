/*
 * Holds one bath entry read by Gson from the remote JSON keys named in each annotation, with a
 * default for every field.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * Since every parameter has a default, missing keys keep them: needWipe starts true,
 * roleAlbumImage false, imageUrl null.
 */
data class HaremBathData(
    @SerializedName("aiRoleId") val aiRoleId: Long = 0L,
    @SerializedName("gender") val gender: Int = 0,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("roleAlbumImage") val roleAlbumImage: Boolean = false,
    @SerializedName("needWipe") val needWipe: Boolean = true
)
