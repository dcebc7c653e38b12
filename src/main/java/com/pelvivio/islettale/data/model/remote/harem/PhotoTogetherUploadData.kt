/*
 * Upload result parsed by Gson; imageUrl stays null if the key is missing.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class PhotoTogetherUploadData(
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
)
