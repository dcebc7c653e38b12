/*
 * Gson-mapped outcome of a profile edit, giving its status, whether it was free, and an operation
 * id.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

/**
 * The status check ignores letter case, so "succeeded" also passes.
 */
data class V5ProfileEditResultData(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("firstFree")
    val firstFree: Boolean = false,
    @SerializedName("operationId")
    val operationId: String? = null
) {
    // A missing or blank status counts as success
    val isSucceeded: Boolean
        get() = status.isNullOrBlank() || status.equals("SUCCEEDED", ignoreCase = true)
}
