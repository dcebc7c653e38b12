/*
 * Gson model of the harem expansion state: occupied and total slot counts, the slot entries, and
 * an optional expansion unlock status.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * Absent JSON fields keep these defaults.
 */
data class HaremExpandData(
    @SerializedName("occupiedCount")
    val occupiedCount: Int = 0,
    @SerializedName("totalSlots")
    val totalSlots: Int = 0,
    @SerializedName("slots")
    val slots: List<Slots> = ArrayList(),
    @SerializedName("expandUnlockStatus")
    val expandUnlockStatus: UnlockData? = null
)
