/*
 * Holds a join check result parsed by Gson: current membership, whether expansion is needed, slot
 * usage, and separate unlock states for joining and expanding.
 */
package com.pelvivio.islettale.data.model.remote.harem

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.role.UnlockData

/**
 * Both slot counts default to zero and both unlock states to null, so callers must handle absent
 * keys.
 */
data class HaremCheckJoinData(
  @SerializedName("alreadyJoined") val alreadyJoined: Boolean = false,
  @SerializedName("needExpand") val needExpand: Boolean = false,
  @SerializedName("occupiedCount") val occupiedCount: Int = 0,
  @SerializedName("totalSlots") val totalSlots: Int = 0,
  @SerializedName("joinUnlockStatus") val joinUnlockStatus: UnlockData? = null,
  @SerializedName("expandUnlockStatus") val expandUnlockStatus: UnlockData? = null
)
