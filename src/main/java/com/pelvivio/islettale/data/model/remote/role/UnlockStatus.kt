/*
 * Same four JSON keys as UnlockData, but every property is a val, so none can be reassigned after
 * parsing.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class UnlockStatus(
    @SerializedName("unlockCode")
    val unlockCode: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("isMember")
    val isMember: Boolean = false
)
