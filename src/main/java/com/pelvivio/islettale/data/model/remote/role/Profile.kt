/*
 * Carries an unlock code, an unlocked flag, a required ad count and a membership flag read from
 * JSON. Absent keys default to null, false or zero.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class Profile(
    @SerializedName("unlockCode")
    val unlockCode: String? = null,
    @SerializedName("unlocked")
    val unlocked: Boolean = false,
    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,
    @SerializedName("isMember")
    val isMember: Boolean = false
)
