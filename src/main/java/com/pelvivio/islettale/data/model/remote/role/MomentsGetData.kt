/*
 * Wraps a list of Moments with unlock and invite state for one response. If the moments key is
 * absent, the list is empty rather than null.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class MomentsGetData(
    @SerializedName("unlockStatus")
    val unlockStatus: UnlockStatus? = null,

    @SerializedName("moments")
    val moments: List<Moments> = mutableListOf(),

    @SerializedName("unlocked")
    val unlocked: Boolean = false,

    @SerializedName("invited")
    val invited: Boolean = false
)
