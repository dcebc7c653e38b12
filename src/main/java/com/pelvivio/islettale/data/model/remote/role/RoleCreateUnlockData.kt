/*
 * Has the same four JSON keys and defaults as Profile, field for field. The same JSON object
 * therefore reads into either type with matching values.
 */
package com.pelvivio.islettale.data.model.remote.role

import com.google.gson.annotations.SerializedName

data class RoleCreateUnlockData(
    @SerializedName("unlockCode")
    val unlockCode: String? = null,

    @SerializedName("unlocked")
    val unlocked: Boolean = false,

    @SerializedName("requiredAdCount")
    val requiredAdCount: Int = 0,

    @SerializedName("isMember")
    val isMember: Boolean = false
)
