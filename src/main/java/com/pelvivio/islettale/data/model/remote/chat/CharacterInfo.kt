/*
 * Carries a character's aiId, name and avatar from JSON; missing keys give 0 or null.
 */
package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

data class CharacterInfo(
    @SerializedName("aiId") val aiId: Int = 0,
    @SerializedName("aiName") val aiName: String? = null,
    @SerializedName("avatar") val avatar: String? = null
)
