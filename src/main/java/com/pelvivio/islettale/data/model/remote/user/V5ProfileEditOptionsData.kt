/*
 * Gson-mapped terms for editing one profile field: whether the first edit is free, retry request
 * and operation ids, business and resource codes, and an unlock query.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName
import com.pelvivio.islettale.data.model.remote.unlock.V5UnlockQueryData

/**
 * Every parameter has a default, so a no-argument constructor exists, and absent JSON keys stay
 * null or false.
 */
data class V5ProfileEditOptionsData(
    @SerializedName("fieldCode")
    val fieldCode: String? = null,
    @SerializedName("firstEditFree")
    val firstEditFree: Boolean = false,
    @SerializedName("retryRequired")
    val retryRequired: Boolean = false,
    @SerializedName("retryRequestId")
    val retryRequestId: String? = null,
    @SerializedName("retryOperationId")
    val retryOperationId: String? = null,
    @SerializedName("businessCode")
    val businessCode: String? = null,
    @SerializedName("resourceId")
    val resourceId: String? = null,
    @SerializedName("unlock")
    val unlock: V5UnlockQueryData? = null
)
