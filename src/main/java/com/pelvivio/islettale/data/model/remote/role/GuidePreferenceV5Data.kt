/*
 * Holds a guide preference payload that Gson decodes under the listed JSON keys, with hobby tags
 * as separate id and name lists and an optional nested unlock object.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson keeps these
 * defaults for keys missing from the JSON.
 */
data class GuidePreferenceV5Data(
    @SerializedName("completed") val completed: Boolean = false,
    @SerializedName("status") val status: Int = 0,
    @SerializedName("gender") val gender: Int = 0,
    @SerializedName("hobbyTagIds") val hobbyTagIds: List<Long> = emptyList(),
    @SerializedName("hobbyTagNames") val hobbyTagNames: List<String> = emptyList(),
    @SerializedName("personality") val personality: String? = null,
    @SerializedName("appearancePref") val appearancePref: String? = null,
    @SerializedName("roleCreateFirstFree") val roleCreateFirstFree: Boolean = false,
    @SerializedName("roleCreateUnlock") val roleCreateUnlock: RoleCreateUnlockData? = null
)
