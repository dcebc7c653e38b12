/*
 * Gson model of a photo-together generation result, holding the request id and resulting image
 * URL, both nullable.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

data class PhotoTogetherGenerateData(
    @SerializedName("requestId")
    val requestId: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null
)
