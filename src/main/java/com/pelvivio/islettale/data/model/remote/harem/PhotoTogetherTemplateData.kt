/*
 * Holds one Gson-parsed template entry: its image, sort weight and three access flags.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * Each parameter has a default, so keys absent from the JSON keep it; a missing isFree reads as
 * true.
 */
data class PhotoTogetherTemplateData(
    @SerializedName("id")
    val id: Long = 0L,
    @SerializedName("templateType")
    val templateType: String? = null,
    @SerializedName("imageUrl")
    val imageUrl: String? = null,
    @SerializedName("sortWeight")
    val sortWeight: Int = 0,
    @SerializedName("isFree")
    val isFree: Boolean = true,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("generationUnlockRequired")
    val generationUnlockRequired: Boolean = false,
)
