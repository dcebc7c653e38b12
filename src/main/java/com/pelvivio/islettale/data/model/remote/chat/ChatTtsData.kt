/*
 * Gson model of one text-to-speech audio file for chat; its size arrives as a string, and its id
 * is 0 when absent.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class ChatTtsData(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("fileName") val fileName: String? = null,
    @SerializedName("fileUrl") val fileUrl: String? = null,
    @SerializedName("fileSize") val fileSize: String? = null,
    @SerializedName("fileFormat") val fileFormat: String? = null
)
