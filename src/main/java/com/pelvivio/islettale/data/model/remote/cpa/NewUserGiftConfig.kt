/*
 * Gson-mapped gift settings: three character ids and two unlock flags, each read from the JSON key
 * of the same name.
 */
package com.pelvivio.islettale.data.model.remote.cpa

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and keys
 * missing from the JSON keep 0L or false.
 */
data class NewUserGiftConfig(
    @SerializedName("maleCharacterId") val maleCharacterId: Long = 0L,
    @SerializedName("femaleCharacterId") val femaleCharacterId: Long = 0L,
    @SerializedName("defaultCharacterId") val defaultCharacterId: Long = 0L,
    @SerializedName("unlockPrivateCharacter") val unlockPrivateCharacter: Boolean = false,
    @SerializedName("unlockAllPrivateAlbums") val unlockAllPrivateAlbums: Boolean = false
)
