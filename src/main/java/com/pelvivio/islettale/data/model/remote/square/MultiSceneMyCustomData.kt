/*
 * Maps one custom scene entry from JSON, tying sceneId and roomId to a name, a description, a
 * created flag and a list of CharacterList items.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Unlike the other scene models, this class does not implement Serializable.
 */
data class MultiSceneMyCustomData(
    @SerializedName("sceneId")
    val sceneId: Int = 0,

    @SerializedName("roomId")
    val roomId: Int = 0,

    @SerializedName("created")
    val created: Boolean = false,

    @SerializedName("sceneName")
    val sceneName: String? = null,

    @SerializedName("sceneDesc")
    val sceneDesc: String? = null,

    @SerializedName("characterList")
    val characterList: List<CharacterList> = ArrayList()
)
