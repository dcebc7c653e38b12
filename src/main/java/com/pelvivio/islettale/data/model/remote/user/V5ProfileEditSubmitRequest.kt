/*
 * Request body sending a new value for one profile field; requestId, fieldCode and value are
 * required, while operationId defaults to null.
 */
package com.pelvivio.islettale.data.model.remote.user

import com.google.gson.annotations.SerializedName

data class V5ProfileEditSubmitRequest(
    @SerializedName("requestId")
    val requestId: String,
    @SerializedName("fieldCode")
    val fieldCode: String,
    @SerializedName("value")
    val value: String,
    @SerializedName("operationId")
    val operationId: String? = null
)
