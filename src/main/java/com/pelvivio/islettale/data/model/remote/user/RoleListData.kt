/*
 * Holds one role entry that Gson maps from the JSON keys named in each @SerializedName, so
 * renaming a property does not change the key it reads.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson uses, and
 * keys absent from the JSON keep these defaults. Java serialization also needs UnlockData to be
 * Serializable whenever chatUnlock is set.
 */
data class RoleListData(
    @SerializedName("aiId")
    val aiId: Int? = 0,
    @SerializedName("aiName")
    var aiName: String? = "",
    @SerializedName("bigImage")
    val bigImage: String? = "",
    @SerializedName("avatar")
    var avatar: String? = "",
    @SerializedName("introduction")
    var introduction: String? = "",
    @SerializedName("personaTags")
    var personaTags: MutableList<String> = mutableListOf(),
    @SerializedName("tags")
    var tags: MutableList<String> = mutableListOf(),
    @SerializedName("popularity")
    var popularity: Int = 0,
    //是否在囚笼中
    @SerializedName("inHarem")
    var inHarem: Boolean = false,

    @SerializedName("chatUnlock")
    var chatUnlock: UnlockData? = null

) : Serializable
