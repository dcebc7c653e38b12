/*
 * Maps a custom role's detail through Gson, where all fields are optional strings.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Reads the full "roleSetting" key rather than "roleSettingBrief", and has no status field. Any
 * key absent from the JSON keeps its null default.
 */
data class CustomRoleDetailData(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("gender")
    val gender: String? = null,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,
    @SerializedName("roleSetting")
    val roleSetting: String? = null,
    @SerializedName("openingLine")
    val openingLine: String? = null,
    @SerializedName("voiceType")
    val voiceType: String? = null
)
