/*
 * Gson maps each JSON key of a custom role onto the property of the same name.
 */
package com.pelvivio.islettale.data.model.remote.square

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so keys missing from the JSON leave zero or null.
 */
data class CustomRoleV5Data(
    @SerializedName("id")
    val id: Long = 0,
    @SerializedName("roleName")
    val roleName: String? = null,
    @SerializedName("gender")
    val gender: Int = 0,
    @SerializedName("bgImgUrl")
    val bgImgUrl: String? = null,
    @SerializedName("roleSettingBrief")
    val roleSettingBrief: String? = null,
    @SerializedName("openingLine")
    val openingLine: String? = null,
    @SerializedName("voiceType")
    val voiceType: String? = null,
    @SerializedName("status")
    val status: Int = 0
)
