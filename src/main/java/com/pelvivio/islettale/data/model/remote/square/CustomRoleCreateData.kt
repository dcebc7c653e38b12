/*
 * Maps a custom role's creation response through Gson, including its status and a brief role
 * setting.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, which gives Kotlin a no-argument constructor. Gson can then
 * leave any key missing from the JSON as null instead of failing.
 */
data class CustomRoleCreateData(

    @SerializedName("id")
    val id: String? = null,

    @SerializedName("roleName")
    val roleName: String? = null,

    @SerializedName("gender")
    val gender: String? = null,

    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,

    @SerializedName("roleSettingBrief")
    val roleSettingBrief: String? = null,

    @SerializedName("openingLine")
    val openingLine: String? = null,

    @SerializedName("voiceType")
    val voiceType: String? = null,

    @SerializedName("status")
    val status: String? = null
)
