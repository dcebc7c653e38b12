/*
 * Models a speaker record read by Gson, deriving a code from voice type and a subtitle from scene
 * and language.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

data class TtsSpeakerData(
    @SerializedName("id") val id: Long = 0L,
    @SerializedName("scene") val scene: String? = null,
    @SerializedName("speakerName") val speakerName: String? = null,
    @SerializedName("voiceType") val voiceType: String? = null,
    @SerializedName("language") val language: String? = null
) {
    val code: String get() = voiceType.orEmpty()

    /**
     * Non-blank parts join with " · ", e.g. "Chat" and "en" give "Chat · en"; if neither part is
     * usable the result is null.
     */
    val subDesc: String?
        get() {
            val parts = listOfNotNull(
                scene?.takeIf { it.isNotBlank() },
                language?.takeIf { it.isNotBlank() }
            )
            return parts.joinToString(" · ").takeIf { it.isNotBlank() }
        }
}
