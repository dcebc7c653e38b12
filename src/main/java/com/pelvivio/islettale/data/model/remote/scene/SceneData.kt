/*
 * Holds one scene as parsed by Gson from JSON, each property bound to the key named in its
 * SerializedName, and is Serializable so a whole scene, its chat list included, can be written out
 * as one object.
 */
package com.pelvivio.islettale.data.model.remote.scene

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor that Gson can
 * call; a key missing from the JSON then keeps its default, such as zero for hot or an empty chats
 * list.
 */
data class SceneData(
    @SerializedName("id")
	var id : String? = null,
    @SerializedName("sceneName")
    var sceneName : String? = null,
    @SerializedName("sceneType")
    var sceneType : String? = null,
    @SerializedName("sceneBg")
    var sceneBg : String? = null,
    @SerializedName("sceneIcon")
    var sceneIcon : String? = null,
    @SerializedName("sceneDescription")
    var sceneDescription : String? = null,
    @SerializedName("behaviorRules")
    var behaviorRules : String? = null,
    @SerializedName("continueChatPopup")
    var continueChatPopup : String? = null,
    @SerializedName("customPlayerCount")
    var customPlayerCount : Int = 0,
    @SerializedName("hot")
    var hot : Int = 0,
    @SerializedName("createTime")
    var createTime : String? = null,
    @SerializedName("chats")
    var chats : MutableList<ChatsData> = arrayListOf()
    ):Serializable
