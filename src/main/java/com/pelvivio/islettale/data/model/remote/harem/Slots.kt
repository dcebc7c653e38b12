/*
 * Gson model for one slot, carrying its index, palace and AI ids, occupancy flag, palace style and
 * image URLs, and an intimacy value.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName

/**
 * Defaults fill missing keys: numeric ids fall to 0, occupied to false, and palaceStyleId to null
 * rather than 0.
 */
data class Slots(
    @SerializedName("slotIndex")
    val slotIndex: Int = 0,
    @SerializedName("palaceId")
    val palaceId: Int = 0,
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("occupied")
    val occupied: Boolean = false,
    @SerializedName("palaceStyleId")
    val palaceStyleId: Long? = null,
    @SerializedName("palaceStyleName")
    val palaceStyleName: String? = null,
    @SerializedName("palaceBackgroundUrl")
    val palaceBackgroundUrl: String? = null,
    @SerializedName("headwearImageUrl")
    val headwearImageUrl: String? = null,
    @SerializedName("intimacyValue")
    val intimacyValue: Int = 0,
)
