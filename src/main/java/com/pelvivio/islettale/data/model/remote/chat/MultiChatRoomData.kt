package com.pelvivio.islettale.data.model.remote.chat

import com.google.gson.annotations.SerializedName

/**
 * A multi-role chat room: its scene text and the roles taking part.
 */
data class MultiChatRoomData(
    @SerializedName("sceneContext")
    val sceneContext: String? = null,
    @SerializedName("characterList")
    val characterList: List<CharacterInfo> = emptyList()
)
