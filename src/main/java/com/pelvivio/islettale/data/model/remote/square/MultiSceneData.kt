/*
 * Holds one scene that Gson parses from the JSON keys named in @SerializedName. It is
 * Serializable, so a whole scene can be written out with Java serialization.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also adds a no-argument constructor, and keys missing
 * from the JSON keep their defaults. Only chats is a var, and serializing succeeds only if each
 * Chats element is Serializable too.
 */
data class MultiSceneData(
    @SerializedName("id")
    val id: Int = 0,
    
    @SerializedName("roomId")
    val roomId: Int = 0,
    
    @SerializedName("sceneName")
    val sceneName: String? = null,
    
    @SerializedName("sceneDescription")
    val sceneDescription: String? = null,
    
    @SerializedName("sceneBg")
    val sceneBg: String? = null,
    
    @SerializedName("tags")
    val tags: List<String> = ArrayList(),
    
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    
    @SerializedName("unlockAdCount")
    val unlockAdCount: Int = 0,
    
    @SerializedName("hot")
    val hot: Int = 0,
    
    @SerializedName("popularity")
    val popularity: Int = 0,

    @SerializedName("behaviorRules")
    val behaviorRules: String? = null,

    @SerializedName("continueChatPopup")
    val continueChatPopup: String? = null,

    @SerializedName("gender")
    val gender: Int = 0,

    @SerializedName("sceneIcon")
    val sceneIcon: String? = null,

    @SerializedName("sceneType")
    val sceneType: String? = null,

    @SerializedName("createTime")
    val createTime: String? = null,

    @SerializedName("chats")
    var chats: List<Chats>? = ArrayList()

): Serializable
