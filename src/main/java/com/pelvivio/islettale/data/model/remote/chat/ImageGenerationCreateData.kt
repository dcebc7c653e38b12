/*
 * Reply to an image-generation create call: a record id and an image URL, each null when absent.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class ImageGenerationCreateData(
    @SerializedName(value = "recordId")
    val recordId: Long? = null,
    @SerializedName(value = "imageUrl")
    val imageUrl: String? = null,
)
