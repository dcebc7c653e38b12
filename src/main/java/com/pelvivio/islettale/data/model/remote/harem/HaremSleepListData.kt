/*
 * Gson model of one sleep-list entry, pairing a slot index with an AI's id, name and avatar and
 * that entry's sleep unlock status.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * Absent fields stay 0 or null.
 */
data class HaremSleepListData(
    @SerializedName("slotIndex")
    val slotIndex: Int = 0,
    @SerializedName("aiId")
    val aiId: Int = 0,
    @SerializedName("aiName")
    val aiName: String? = null,
    @SerializedName("avatar")
    val avatar: String? = null,
    @SerializedName("sleepUnlockStatus")
    val sleepUnlockStatus: UnlockData? = null
) {
}
