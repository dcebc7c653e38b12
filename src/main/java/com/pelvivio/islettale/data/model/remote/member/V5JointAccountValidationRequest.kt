/*
 * Gson request body that serializes one user id under key targetUserId.
 */
package com.pelvivio.islettale.data.model.remote.member

import com.google.gson.annotations.SerializedName

data class V5JointAccountValidationRequest(
    @SerializedName("targetUserId")
    val targetUserId: Long
)
