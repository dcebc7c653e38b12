/*
 * Gson-mapped joint account check. Absent keys leave targetUserId at 0 and exists false.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5JointAccountValidationData(
    @SerializedName("targetUserId")
    val targetUserId: Long = 0L,
    @SerializedName("exists")
    val exists: Boolean = false,
)
