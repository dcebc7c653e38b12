/*
 * Carries one chat's AI character, prompt and introduction from JSON via Gson.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every field is nullable with a null default, so absent keys stay null. Implementing Serializable
 * lets a whole instance be written with Java serialization.
 */
data class Chats(
    @SerializedName("chatId") val chatId: String? = null,
    @SerializedName("aiId") val aiId: Int? = null,
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("avatar") val avatar: String? = null,
    @SerializedName("prompt") val prompt: String? = null,
    @SerializedName("introduction") val introduction: String? = null
) : Serializable
