/*
 * Holds demo audio read by Gson from any of several keys, plus a content type.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class TtsSpeakerDemoData(
    @SerializedName(value = "audioBase64", alternate = ["base64", "audio", "audioContent", "data"])
    val audioBase64: String? = null,
    @SerializedName("contentType") val contentType: String? = null
) {
    fun isBase64Audio(): Boolean {
        // Blank, null or http-prefixed values return false.
        return !audioBase64.isNullOrBlank() && !audioBase64.startsWith("http")
    }
}
